/*
 * Runs a camera and microphone check screen: onStart builds a fresh CameraPreview, hands it to the
 * shared controller, and only when the controller reports the camera open enables the continue
 * button and places the preview in the container. The container is sized either by this fragment's
 * preview-size callback or, on portrait-only builds, by a one-shot global layout listener. onPause
 * detaches the preview and releases the camera, so each start and pause pair opens and frees the
 * camera once, while the retained instance drops its view references in onDestroyView.
 */
package com.norralor.Record.dialogs;

import android.app.Fragment;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralor.Record.BaseActivity;
import com.norralor.Record.R;
import com.norralor.Record.views.CameraPreview;

import java.util.Date;

public class CameraCheckFragment extends Fragment implements CameraPreview.OnPreviewSizeListener {

    private CameraPreview preview;
    private Button continueButton;
    /**
     * Reset on every onStart, so it marks the latest time the screen became visible rather than
     * the first.
     */
    public Date startTime;
    private FrameLayout previewContainer;

    private void removePreview() {
        // Guards against removing a preview that was never added, which happens when the camera
        // did not open in onStart.
        if (preview.getParent() == previewContainer) {
            previewContainer.removeView(preview);
        }
    }

    @Override
    public void onPreviewSizeChanged(Point viewSize) {

        ImageView outline = (ImageView) getView().findViewById(R.id.headoutline_image);
        int shortSide = getResources().getDimensionPixelSize(R.dimen.camera_output_container_short_side);
        int longSide = getResources().getDimensionPixelSize(R.dimen.camera_output_container_long_side);

        LinearLayout.LayoutParams params;
        // Portrait only when the reported width is less than the height; a square size falls into
        // the landscape branch.
        if (viewSize.x < viewSize.y) {
            // The bounds come from the drawable still shown at this moment, before the portrait
            // image is set below.
            Rect bounds = outline.getDrawable().getBounds();
            params = new LinearLayout.LayoutParams(bounds.width(), bounds.height());
            outline.setImageResource(R.drawable.headoutline);
        } else { // landscape
            params = new LinearLayout.LayoutParams(longSide, shortSide);
            outline.setImageResource(R.drawable.headoutline_landscape);
        }
        previewContainer.setLayoutParams(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as startTime survive
        // while the views are rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_check_camera, container, false);

        previewContainer = (FrameLayout) view.findViewById(R.id.camera_output_container);
        TextView bottomText = (TextView) view.findViewById(R.id.check_camera_bottom_text);
        // The arguments bundle must be set or this throws; a missing companyName shows as "null"
        // through string concatenation.
        bottomText.setText(getResources().getString(R.string.camera_check_bottom_message_2)
                + " "
                + getArguments().getString("companyName")
                + " "
                + getResources().getString(R.string.camera_check_bottom_message_3));
        continueButton = (Button) view.findViewById(R.id.cam_check_fragment_continue_btn);
        // Stays disabled until onStart confirms the camera is open.
        continueButton.setEnabled(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping view references matters because the retained instance outlives the views it
        // created.
        previewContainer = null;
        preview = null;
        continueButton = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (preview != null) {
            removePreview();
            ((BaseActivity) getActivity()).appState.controller.releaseCamera();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final BaseActivity activity = (BaseActivity) getActivity();
        startTime = new Date();
        preview = new CameraPreview(activity);
        activity.appState.controller.attachView(preview);
        activity.appState.controller.checkMicrophone();

        if (preview != null && activity.appState.controller.isCameraOpened()) {
            continueButton.setEnabled(true);

            if (!getResources().getBoolean(R.bool.portrait_only)) {
                preview.setPreviewSizeListener(this);
                } else {
                    final ViewTreeObserver vto = getView().getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            View parentView = getView();
                            int height = parentView.getHeight();
                            // Fits a 3:4 portrait box; for a 1080x1920 parent, 1920*3/4 is 1440,
                            // wider than 1080, so width becomes 1080 and height 1080*4/3 = 1440.
                            int width = height * 3 / 4;
                            if (width > parentView.getWidth()) {
                                width = parentView.getWidth();
                                height = width * 4 / 3;
                            }
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    width,
                                    height,
                                    Gravity.CENTER_HORIZONTAL
                            );
                            previewContainer.setLayoutParams(params);
                            // Removes itself so the sizing runs only on the first layout pass.
                            parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
            }

            if (preview.getParent() == null) {
                // Index 0 puts the preview first in drawing order, beneath the container's other
                // children.
                previewContainer.addView(preview, 0);
            }
        }
    }
}
