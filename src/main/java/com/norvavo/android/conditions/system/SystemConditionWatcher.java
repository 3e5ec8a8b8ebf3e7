/*
 * Pushes system changes under a "system" key, with the system filter, to the client taken from the
 * injector. After hook, a locale-change receiver sends the new locale name. A runnable on the
 * handler polls /proc/meminfo, first after one second and then every 30 seconds, and sends only
 * the total or free values that changed since the last poll. unhook unregisters the receiver and
 * removes pending polls; the handler is created in the constructor, so it posts to the looper of
 * the thread that built the watcher.
 */
package com.norvavo.android.conditions.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.format.DateUtils;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.util.Files;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SystemConditionWatcher {

    Context context;
    Handler handler;

    MemoryInfoProvider memoryInfoProvider;
    /**
     * Starts with empty strings, so the first poll reports both free and total.
     */
    MemoryInfo lastMemoryInfo;

    public SystemConditionWatcher(final Context context) {
        this.context = context;
        this.handler = new Handler();
        this.memoryInfoProvider = new MemoryInfoProvider();
        this.lastMemoryInfo = new MemoryInfo();
    }

    static class MemoryInfoProvider {
        /**
         * Returns total and free as the raw strings read from /proc/meminfo, not as parsed
         * numbers.
         */
        public MemoryInfo getMemoryInfo() {
            File f = new File("/proc/meminfo");
            Map<String, String> map = Files.readMap(f);
            MemoryInfo memoryInfo = new MemoryInfo();
            memoryInfo.total = map.get("MemTotal");
            memoryInfo.free = map.get("MemFree");
            return memoryInfo;
        }
    }

    static class MemoryInfo {
        public String total = "";
        public String free = "";
    }

    public void hook() {
        handler.postDelayed(memoryChecker, DateUtils.SECOND_IN_MILLIS);

        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        context.registerReceiver(systemBroadcastReceiver, filter);
    }

    public void unhook() {
        com.norvavo.android.util.System.unregisterReceiverSafely(context, systemBroadcastReceiver);
        // Removing the callbacks stops the cycle, because each run schedules the next one itself.
        handler.removeCallbacks(memoryChecker);
    }

    BroadcastReceiver systemBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                JSONObject localeObject = new JSONObject();
                JsonUtils.safePut(localeObject, "locale", Locale.getDefault().getDisplayName());

                JSONObject json = new JSONObject();
                JsonUtils.safePut(json, "system", localeObject);
                DaggerInjector.get().getAbstractClient().putCondition(json, BootstrapConfiguration.Filter.SYSTEM);
            }
        }
    };

    private Runnable memoryChecker = new Runnable() {
        @Override
        public void run() {
            MemoryInfo memoryInfo = memoryInfoProvider.getMemoryInfo();
            JSONObject memoryObject = new JSONObject();
            // A value is sent only if its string differs from the previous poll. lastMemoryInfo is
            // replaced on every run, so each comparison is with the poll just before it.
            if (!lastMemoryInfo.free.equals(memoryInfo.free)) {
                JsonUtils.safePut(memoryObject, "free", memoryInfo.free);
            }
            if (!lastMemoryInfo.total.equals(memoryInfo.total)) {
                JsonUtils.safePut(memoryObject, "total", memoryInfo.total);
            }
            lastMemoryInfo = memoryInfo;

            // Nothing is sent when neither value changed, but the next poll is still scheduled.
            if (memoryObject.length() != 0) {
                JSONObject systemObject = new JSONObject();
                JsonUtils.safePut(systemObject, "memory", memoryObject);
                JSONObject json = new JSONObject();
                JsonUtils.safePut(json, "system", systemObject);
                DaggerInjector.get().getAbstractClient().putCondition(json, BootstrapConfiguration.Filter.SYSTEM);
            }
            handler.postDelayed(memoryChecker, TimeUnit.SECONDS.toMillis(30));
        }
    };
}
