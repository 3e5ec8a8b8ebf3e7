package com.norvavo.android.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.norvavo.android.Applause;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.model.Permission;

import javax.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Platform ShakeDetector
 * <p/>
 * Listener must be resumed / paused in activity lifecycle.
 * <p/>
 * Shaking enabled / disabled by feature gate.
 */
public class ShakeDetector {

    /**
     * Speed is measured in the units computed in onSensorChanged: the change in x+y+z per
     * millisecond, times 10000. Exceeding 2000 means the summed axes moved by more than diff/5, so
     * more than 40 over a 200 ms gap.
     */
    private static final int FORCE_THRESHOLD = 2000;
    /**
     * Minimum milliseconds between two dispatched shakes.
     */
    private static final int SHAKE_DURATION = 1000;
    /**
     * If no strong reading has arrived for longer than this, the pending shake count starts over.
     */
    private static final int SHAKE_TIMEOUT = 500;
    /**
     * With a count of 1, one strong reading is enough to dispatch, subject to SHAKE_DURATION.
     */
    private static final int SHAKE_COUNT = 1;
    /**
     * Readings closer together than this are dropped entirely. They neither update the last values
     * nor count toward a shake.
     */
    private static final int TIME_THRESHOLD = 150;

    private long mLastForce;
    private long mLastTime;

    /**
     * Only setEnabled changes this flag, and only when all gate conditions pass. resume() reads
     * it.
     */
    boolean enabled = false;
    /**
     * While set, setEnabled ignores every call, so the current enabled or listening state is
     * frozen, not switched off.
     */
    boolean locked = false;
    private final DeviceShakenListener deviceShakenListener;
    private long mLastShake;
    private float mLastX = -1.0f;
    private float mLastY = -1.0f;
    private float mLastZ = -1.0f;
    private int mShakeCount = 0;
    private boolean listening = false;
    private Configuration configuration;

    /**
     * Array of listeners that will be called when the device has been shaken
     */
    List<OnDeviceShakenListener> deviceShakenListeners = Collections.synchronizedList(new ArrayList<OnDeviceShakenListener>());

    /**
     * SensorManager, injected
     */
    private SensorManager sensorManager;

    /**
     * Device shaken listener implementation,
     * used to dispatch OnDeviceShakenListener's when the device has been shaken.
     */
    private final SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Do nothing
        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            long now = java.lang.System.currentTimeMillis();

            // Decay: a strong reading older than SHAKE_TIMEOUT no longer contributes to the count.
            if ((now - mLastForce) > SHAKE_TIMEOUT) {
                mShakeCount = 0;
            }

            if ((now - mLastTime) > TIME_THRESHOLD) {
                long diff = now - mLastTime;
                // The first sample compares against the initial -1 values and a mLastTime of 0, so
                // diff is the full epoch time and speed is near zero. The first reading therefore
                // never triggers. Example: a summed change of 60 over 200 ms gives 60 / 200 *
                // 10000 = 3000, which is above the threshold.
                float speed = Math.abs(x + y + z - mLastX - mLastY - mLastZ) / diff * 10000;
                if (speed > FORCE_THRESHOLD) {
                    // The count is reset on dispatch so the next shake needs fresh strong
                    // readings.
                    if ((++mShakeCount >= SHAKE_COUNT) && (now - mLastShake > SHAKE_DURATION)) {
                        mLastShake = now;
                        mShakeCount = 0;
                        dispatchDeviceShaken();
                    }
                    // Updated on every strong reading, even one suppressed by SHAKE_DURATION,
                    // which keeps the count from decaying during continuous shaking.
                    mLastForce = now;
                }
                mLastTime = now;
                mLastX = x;
                mLastY = y;
                mLastZ = z;
            }
        }

        /**
         * Dispatches shaken event to all listeners
         */
        private void dispatchDeviceShaken() {
            // skip dispatching while a recording session is running
            synchronized (ShakeDetector.class) {
                // Holds the same class lock as addOnDeviceShakenListener, so no listener is added
                // mid-iteration. The boolean returned by listeners is not used here.
                if (!DaggerInjector.get().getRecordingSession().isRunning()) {
                    for (OnDeviceShakenListener listener : deviceShakenListeners) {
                        listener.onDeviceShaken();
                    }
                }
            }
        }
    };

    /**
     * Creates a new ShakeDetector
     *
     * @param sensorManager sensor manager
     */
    @Inject
    public ShakeDetector(SensorManager sensorManager, Configuration configuration) {
        this.configuration = configuration;
        this.sensorManager = sensorManager;
        // Registered first, so this listener always runs before any added later.
        deviceShakenListener = new DeviceShakenListener();
        // save a reference to the device shaken listener
        addOnDeviceShakenListener(deviceShakenListener);
    }

    /**
     * Adds a listener to device shaken events.
     * <p/>
     * Listeners are called in order added.
     *
     * @param listener device shaken listener
     */
    public void addOnDeviceShakenListener(OnDeviceShakenListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener must not be null");
        }

        // The class-level lock matches the one held while dispatching.
        synchronized (ShakeDetector.class) {
            deviceShakenListeners.add(listener);
        }
    }

    /**
     * Disables ShakeDetector
     */
    public void disable() {
        setEnabled(false);
    }

    /**
     * Enables ShakeDetector
     */
    public void enable() {
        setEnabled(true);
    }

    @Override
    protected void finalize() {
        // Goes through setEnabled, so the sensor listener is unregistered only when the gate
        // conditions there hold.
        disable();
        try {
            super.finalize();
        } catch (Throwable ignore) {
            // ignore
        }

    }

    /**
     * Locks the ShakeDetector.
     */
    public void lock() {
        // locks the shake detector, overriding gating
        locked = true;
    }

    /**
     * Pauses the shake detector
     */
    public void pause() {
        // Safe to call repeatedly; it only unregisters once.
        if (listening) {
            sensorManager.unregisterListener(sensorListener);
            listening = false;
        }
    }

    /**
     * Resumes the shake detector
     */
    public void resume() {
        // Does nothing until setEnabled(true) has passed the gate. The listening flag prevents
        // double registration.
        if (enabled && !listening) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            listening = true;
        }
    }

    /**
     * Enables or disables Shake detector based on feature config
     *
     * @param enabled enabled flag
     */
    void setEnabled(boolean enabled) {
        Permission permission = DaggerInjector.get().getBootstrapPermission();
        // All four conditions must hold, otherwise the call is ignored and neither the enabled
        // state nor the sensor registration changes.
        if (configuration.mode == Applause.Mode.QA && configuration.reportOnShakeEnabled && permission.canShake() && !locked) {
            this.enabled = enabled;
            LibLog.log("Is shake detector enabled? : " + enabled);

            if (enabled) {
                resume();
            } else {
                pause();
            }
        }
    }

    /**
     * Unlocks the ShakeDetector.
     */
    public void unlock() {
        // unlocks the shake detector, reverting back to gating
        locked = false;
    }

    /**
     * OnDeviceShakenListener interface
     */
    public interface OnDeviceShakenListener {

        /**
         * Callback when device was shaken.
         */
        public boolean onDeviceShaken();
    }

}
