/*
 * Drives one device camera and a MediaRecorder for a session. Attaching a CameraPreview opens the
 * camera on demand, picks preview and video sizes near 640x480 and hands the camera to the view.
 * startRecording unlocks the camera into a fresh MediaRecorder, trying explicit encoder settings
 * first and a built-in low-quality profile second. takeSnapshot saves a JPEG with an EXIF
 * orientation, and checkMicrophone probes audio input on its own. cameraHolder, the two sizes,
 * recorder and view are shared across these calls, so attachView must succeed before recording or
 * snapshots, and results reach the InterviewSession listener as integer codes through
 * handleRecorderCode.
 */
package com.norralor.Record.interview;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.norralor.Record.util.AppLogger;
import com.norralor.Record.views.CameraPreview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraRecorder {
	private CameraPreview view;
	private MediaRecorder recorder;
	/**
	 * Null until openCamera gets a camera, and null again after releaseCamera; isCameraOpened
	 * reports exactly this.
	 */
	private CameraHelper cameraHolder;
    /**
     * Computed once per opened camera by configureParameters and set to null by releaseCamera, so
     * the next open computes them again.
     */
    private Camera.Size videoSize, previewSize;
    /**
     * Passed to prepareRecorder as its settings value: 0 selects explicit encoder values and 1
     * selects the camcorder profile.
     */
    private int retryCount = 0;
    private final boolean active = false;
    private InterviewSession listener;

    public CameraRecorder(InterviewSession listener) {
        this.listener = listener;
    }

    // Picks the largest size whose area does not exceed the target area.
    private Camera.Size chooseSize(List<Camera.Size> sizes, int targetWidth, int targetHeight) {
		if (sizes == null) return null;

		// pos starts at 0, so when every size is larger than the target area the first listed size
		// is returned; the list must hold at least one entry.
		int pos = 0;
		// Example with target 640x480 (area 307200): 800x600 gives a negative diff and is skipped,
		// 320x240 gives 230400 and is taken, then 640x480 gives 0 and replaces it. The strict
		// comparison keeps the earlier of two sizes with equal area.
		int minDiff = targetWidth * targetHeight;
    	
		for (int i = 0; i < sizes.size(); i++) {
            Camera.Size sz = sizes.get(i);
            int diff = targetWidth * targetHeight - sz.width * sz.height;

			if (diff >= 0 && diff < minDiff) {
				pos = i;
				minDiff = diff;
			}
		}
        AppLogger.log("debug", "supported_preview_sz=" + formatSizes(sizes));
        return sizes.get(pos);
	}

    /**
     * Renders each range as "min-max, ", trailing separator included, or a fixed message when the
     * list is null; the result is used only for logging.
     */
    private String formatFpsRanges(List<int[]> fpsRanges) {
        String res = "";
        if (fpsRanges != null) {
            for (int[] range : fpsRanges) {
                res += range[0] + "-" + range[1] + ", ";
            }
        } else {
            res = "Supported fpsRanges list is null";
        }
        return res;
    }

	/**
	 * Builds and prepares a new MediaRecorder on the held camera and returns true when prepare
	 * succeeds. On a prepare exception it releases the recorder and returns false, leaving the
	 * camera unlocked. Settings 0 and 1 are the only values that configure an output format and
	 * encoders.
	 */
	private boolean prepareRecorder(String filePath, int settings) {
        recorder = new MediaRecorder();

        // The preview is stopped before unlocking, except when the device model or the OS release
        // string equals the value tested here.
        if (!Build.MODEL.equals("Nexus 7") && !Build.VERSION.RELEASE.equals("4.4.3")) cameraHolder.camera.stopPreview();

        // The camera must be unlocked before setCamera so MediaRecorder can take it; the failure
        // paths in startRecording lock it again.
        cameraHolder.camera.unlock();

        recorder.setCamera(cameraHolder.camera);

        // Sources are set before the output format, and the format before encoders or setProfile,
        // which is the order MediaRecorder requires; reordering makes these calls throw
        // IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        if (settings == 0) {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // Explicit values: 600 kbit/s H.264 video at videoSize, with 64 kbit/s mono AAC at
            // 44.1 kHz, in an MPEG-4 file.
            recorder.setVideoEncodingBitRate(600000);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioChannels(1);
            recorder.setVideoSize(videoSize.width, videoSize.height);
        } else if (settings == 1) {
            // Starts from the camera's own low-quality profile and keeps its bitrates, sample rate
            // and channels. It overrides the frame size with previewSize rather than videoSize and
            // forces AAC audio in MPEG-4.
            CamcorderProfile profile  = CamcorderProfile.get(cameraHolder.cameraIndex, CamcorderProfile.QUALITY_LOW);
            profile.videoFrameWidth = previewSize.width;
            profile.videoFrameHeight = previewSize.height;
            profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
            profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;

            AppLogger.log("debug", "Use built-in profile"
                + ", vc:" + profile.videoCodec + ", ac:" + profile.audioCodec + ", format:" + profile.fileFormat + ", abr:" +
                profile.audioBitRate + ", vbr" + profile.videoBitRate + ", sr:" + profile.audioSampleRate + ", audioChannels:" +
                    profile.audioChannels);

            recorder.setProfile(profile);
        }

		recorder.setOutputFile(filePath);
        // Rotation metadata for the file, taken from the preview's current orientation in degrees.
        recorder.setOrientationHint(view.getOrientation());

		try {
			recorder.prepare();
			return true;
		} catch (IllegalStateException e) {
			AppLogger.log("debug", "Error preparing MediaRecorder - " + e.getMessage(), e);
            // Only the recorder is released here; locking the camera again is left to
            // startRecording.
            releaseRecorder();

            return false;
        } catch (IOException e) {
			AppLogger.log("debug", "Input/Output error preparing MediaRecorder - " + e.getMessage(), e);
            releaseRecorder();

            return false;
        }
	}

    /**
     * Lists each size as "WxH, " for logging, or gives a fixed message when the list is null.
     */
    private String formatSizes(List<Camera.Size> supportedSizes) {
        String res = "";

        if (supportedSizes != null) {
            for (Camera.Size sz : supportedSizes) {
                res += sz.width + "x" + sz.height + ", ";
            }
        } else
            res = "Camera.Size list is empty";

        return res;
    }
	
	private boolean hasCamera() {
		if (Camera.getNumberOfCameras() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
    /**
     * Opens and configures the camera only when none is held; an already open camera is returned
     * without sending any code. Code 7 follows a successful open, 2 a CameraHelper without a
     * camera, and 1 a device with no camera. The return value is null on both failure paths.
     */
    private CameraHelper openCamera() {
        if (cameraHolder == null) {
            if (hasCamera()) {
                CameraHelper holder = new CameraHelper();
                if (holder.camera != null) {
                    cameraHolder = holder;
                    // cameraHolder is assigned first because configureParameters reads the camera
                    // from it.
                    configureParameters();
                    AppLogger.log("debug", "camera_initialised");
                    listener.handleRecorderCode(7);
                } else {
                    listener.handleRecorderCode(2);
                }
            } else {
                listener.handleRecorderCode(1);
            }
        }

		return cameraHolder;
	}
	
	/**
	 * Reads the camera parameters and fills in previewSize and videoSize when they are unset. It
	 * logs the supported and current fps ranges without changing them, then writes preview size,
	 * recording hint, focus mode and video size back in one setParameters call.
	 */
	private void configureParameters() {
        Camera.Parameters params = cameraHolder.camera.getParameters();

        if (Build.MODEL.equals("GT-I9295")) AppLogger.log("debug", "Galaxy S4");

        if (previewSize == null) {
            previewSize = chooseSize(params.getSupportedPreviewSizes(), 640, 480);
            AppLogger.log("debug", "preview_sz=" + previewSize.width + "x" + previewSize.height);
        }

        if (videoSize == null) {
            videoSize = chooseSize(params.getSupportedVideoSizes(), 640, 480);
            // When the camera lists no separate video sizes, recording uses the preview size.
            if (videoSize == null) videoSize = previewSize;
            AppLogger.log("debug", "video_sz=" + videoSize.width + "x" + videoSize.height);
        }
        List<int[]> fps = params.getSupportedPreviewFpsRange();
        AppLogger.log("debug", "fps_ranges=" + formatFpsRanges(fps));

        int[] currentFps = new int[2];
        params.getPreviewFpsRange(currentFps);
        AppLogger.log("debug", "current_range=" + currentFps[0] + "-" + currentFps[1]);
		params.setPreviewSize(previewSize.width, previewSize.height);
		params.setRecordingHint(true);
        List<String> focusModes = params.getSupportedFocusModes();
        // Prefers continuous video focus, then infinity; when neither is listed the focus mode
        // stays as it was.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY))
             params.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        try {
            // A raw key with a "WxH" value, for example "640x480"; a failure here is only logged,
            // and the other settings are still applied.
            params.set("video-size", videoSize.width + "x" + videoSize.height);
        } catch (Exception e) {
            AppLogger.logVerbose("debug", "Can't set video-size param.");
        }
		cameraHolder.camera.setParameters(params);
	}
	
	/**
	 * Resets before releasing, then nulls the field so stopRecording and repeated calls see no
	 * recorder.
	 */
	private void releaseRecorder() {
		if (recorder != null) {
            recorder.reset();
			recorder.release();
            recorder = null;
		}
	}
	
	/**
	 * Stores the view first, then opens the camera if needed; the view receives the holder and
	 * previewSize only when a camera is available. Recording and snapshots use both the view and
	 * the camera, so this must run before them.
	 */
	public void attachView(CameraPreview preview) {
		view = preview;

        if (openCamera() != null) {
            view.setCamera(cameraHolder, previewSize);
        }
	}

    /**
     * Requests a JPEG. When it arrives, the callback writes it to the file, stamps an EXIF
     * orientation, restarts the preview and sends code 3. The file is checked for null only inside
     * the callback, after the picture has been taken.
     */
    public void takeSnapshot(final File file) {

        Camera.PictureCallback callback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (file == null) {
                    AppLogger.log("debug", "Error creating snapshot file");
                } else {
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(data);
                        fos.close();
                        try {
                            ExifInterface exif = new ExifInterface(file.getAbsolutePath());

                            // Standard EXIF orientation values: 0 degrees keeps 1, 90 maps to 6,
                            // 180 to 3 and 270 to 8; any other angle also keeps 1.
                            String exifOrientation = "1";
                            // Normal Orientation
                            if(view.getOrientation() == 90)
                                exifOrientation = "6";
                            else if(view.getOrientation() == 180)
                                exifOrientation = "3";
                            else if(view.getOrientation() == 270)
                                exifOrientation = "8";

                            exif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation);
                            exif.saveAttributes();

                        } catch (Exception e) {
                            // An EXIF failure is only logged; the saved JPEG stays, and the
                            // preview restart and code 3 still follow.
                            AppLogger.log("debug", "exif error = " + e.getMessage(), e);
                        }

                        // The camera halts its preview after takePicture, so the preview is
                        // started again once the file is written.
                        cameraHolder.camera.startPreview();
                        listener.handleRecorderCode(3);
                    } catch (FileNotFoundException e) {
                        // A failed write skips the preview restart and sends no code.
                        AppLogger.log("debug", "Snapshot file not found: " + e.getMessage(), e);
                    } catch (IOException e) {
                        AppLogger.log("debug", "Error accessing snapshot file: " + e.getMessage(), e);
                    }
                }
            }
        };

        // The shutter and raw callbacks are null, so only the JPEG callback runs.
        cameraHolder.camera.takePicture(null, null, callback);
    }

	public void startRecording(String filePath) {
        // retryCount is not reset after a successful start, so once the profile settings have
        // worked, later recordings start with them too.
        if (prepareRecorder(filePath, retryCount)) {
            view.setIsRecord(true);

            try {
                recorder.start();
            } catch (Exception e) {
                AppLogger.log("debug", "Failed to start MediaRecorder with settings: " + retryCount + ", " +
                    "msg:" + e.getMessage() + ", stacktrace:" + Log.getStackTraceString(e));
                releaseRecorder();
                // Locked again so the next prepareRecorder can unlock it into a fresh recorder;
                // for example, a failure with settings 0 raises retryCount to 1, and the recursive
                // call uses the profile.
                cameraHolder.camera.lock();

                // At most two attempts (settings 0 and 1, the only ones that set an output
                // format); after that the counter resets and code 4 is sent. A prepare failure is
                // not retried and sends no code.
                if (retryCount < 1) {
                    retryCount += 1;
                    startRecording(filePath);
                } else {
                    retryCount = 0;
                    listener.handleRecorderCode(4);
                    AppLogger.log("debug", "Recorder start failed", e);
                }
            }
        } else {
            // prepareRecorder has already released the recorder, so this finds it null; the camera
            // that prepareRecorder unlocked is locked here.
            releaseRecorder();
            cameraHolder.camera.lock();
        }
	}

    /**
     * Returns true only when the AudioRecord reaches the recording state after startRecording, and
     * then sends code 7 only if a camera is open. A stopped state sends 8, and any other state or
     * an exception sends 6.
     */
    public boolean checkMicrophone() {
        boolean success = false;
        // A separate AudioRecord, always released in finally.
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_DEFAULT,
                44100);
        try {
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                AppLogger.log("debug", "Microphone Access GRANTED");
                audioRecord.stop();
                success = true;
                if (cameraHolder != null) listener.handleRecorderCode(7);
            } else if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED){
                success = false;
                listener.handleRecorderCode(8);
            } else {
                AppLogger.log("debug", "Microphone Access NOT GRANTED, state=" + audioRecord.getRecordingState());
                success = false;
                listener.handleRecorderCode(6);
            }
        } catch (Exception e) {
            AppLogger.log("debug", "Microphone Access NOT GRANTED, msg=" + e.getMessage());
            success = false;
            listener.handleRecorderCode(6);
        } finally {
            audioRecord.release();
        }
        return success;
    }

    /**
     * Does nothing when no recorder is held. Otherwise it stops and releases the recorder, sending
     * code 5 when stop throws, and in both cases tells the view that recording has ended.
     */
    public void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
                releaseRecorder();
            } catch (Exception e) {
                AppLogger.log("debug", "Failed to stop MediaRecorder, " + e.getMessage(), e);
                releaseRecorder();
                listener.handleRecorderCode(5);
            }

            view.setIsRecord(false);
        }
    }
	
	/**
	 * Destroys and forgets the preview but leaves the camera open; releaseCamera closes the camera
	 * separately.
	 */
	public void detachView() {
		if (view != null) {
            view.destroy();
			view = null;
		}
	}
	
	/**
	 * Clears both sizes so the next openCamera chooses them again, then releases the holder and
	 * drops it so isCameraOpened reports false.
	 */
	public void releaseCamera() {
		if (cameraHolder != null) {
            AppLogger.log("debug", "cam_release");
            previewSize = videoSize = null;
            cameraHolder.release();
			cameraHolder = null;
		}
	}

    public boolean isCameraOpened() {
        return cameraHolder != null;
    }

    /**
     * Uses the default camera's high-quality profile: a frame width below 1280 gives 480, while
     * anything else or a missing profile gives 1280. For example, 1920x1080 gives 1280 and 720x480
     * gives 480.
     */
    public int getMaxVideoSize() {
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);

        if (profile != null) {
            AppLogger.log("debug", "max_supported_video_size=" + profile.videoFrameWidth + "x" + profile.videoFrameHeight);
            return profile.videoFrameWidth < 1280 ? 480 : 1280;
        } else {
            return 1280;
        }
    }
}
