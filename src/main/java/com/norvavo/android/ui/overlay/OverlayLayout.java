/*
 * Builds the screenshot editor screen by inflating the editor layout and linking the OverlayView
 * that draws on the screenshot with a floating action menu for pen, blur spray or reset. Taps
 * reach onSingleTapUp here through the GestureDetector that OverlayView feeds. Callers set the
 * screenshot and overlay files with setImageFiles before startLoadingBitmaps, which decodes both
 * on a background AsyncTask and hands them to the view. currentTool is shared state that
 * OverlayView.onTouchEvent reads to choose between stroke drawing and noise spraying.
 */
package com.norvavo.android.ui.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.ui.util.SimpleOnGestureListener;
import com.norvavo.android.util.bitmap.BitmapUtils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.lang.ref.WeakReference;

public class OverlayLayout extends SimpleOnGestureListener implements View.OnClickListener, FloatingActionMenu.OnMenuToggleListener{

    public interface UiOperations {
        /**
         * A no-op default so onSingleTapUp can call toggleActionBar before any caller installs its
         * own operations.
         */
        public static final UiOperations DEFAULT = new UiOperations() {
            @Override
            public void toggleActionBar() {
            }
        };

        void toggleActionBar();
    }

    public static class LoadImagesTask extends AsyncTask<Void, Void, Bitmap[]> {
        /**
         * Only a weak reference to the view is held, so a pending task does not keep a discarded
         * view alive; onPostExecute skips the update when the view is gone.
         */
        WeakReference<OverlayView> overlayViewWeakReference;
        File screenshotFile;
        File overlayFile;

        public LoadImagesTask(File screenshotFile, File overlayFile, OverlayView overlayView) {
            this.screenshotFile = screenshotFile;
            this.overlayFile = overlayFile;
            overlayViewWeakReference = new WeakReference<>(overlayView);
        }

        @Override
        protected Bitmap[] doInBackground(Void... params) {
            Bitmap[] bitmaps = new Bitmap[2];
            BitmapUtils bitmapUtils = DaggerInjector.get().getBitmapUtils();
            // Index 0 holds the screenshot and index 1 the overlay, the order onPostExecute relies
            // on.
            bitmaps[0] = bitmapUtils.decode(screenshotFile);
            bitmaps[1] = bitmapUtils.decode(overlayFile);
            return bitmaps;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            OverlayView overlayView = overlayViewWeakReference.get();
            if (overlayView != null) {
                overlayView.setScreenshotBitmap(bitmaps[0]);
                // A null overlay result makes setOverlayBitmap create an empty display-sized
                // bitmap, so drawing can start without a saved overlay file.
                overlayView.setOverlayBitmap(bitmaps[1]);
                overlayView.invalidate();
            }
        }
    }

    /**
     * SPRAY is the blur tool, for which OverlayView sprays grey noise, while PEN draws red
     * strokes; iconId is what the closed menu button shows.
     */
    enum DrawingTool {
        PEN(R.drawable.applause_editor_brush_white_icon),
        SPRAY(R.drawable.applause_editor_blur_white_icon);
        int iconId;

        DrawingTool(int iconId) {
            this.iconId = iconId;
        }
    }

    Context context;
    private View content;
    OverlayView overlayView;
    FloatingActionMenu actionMenu;
    FloatingActionButton resetActionButton;
    FloatingActionButton blurActionButton;
    FloatingActionButton brushActionButton;
    private UiOperations uiOperations = UiOperations.DEFAULT;
    File screenshotFile;
    File overlayFile;
    LoadImagesTask loadImagesTask;
    DrawingTool currentTool = DrawingTool.PEN;

    /**
     * OverlayView passes every touch event to this detector, which calls onSingleTapUp on this
     * object.
     */
    GestureDetector gestureDetector = new GestureDetector(this);

    public OverlayLayout(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = DaggerInjector.get().getLayoutInflater();
        content = layoutInflater.inflate(R.layout.applause_editor, null);
        overlayView = (OverlayView) content.findViewById(R.id.applause_overlay);
        overlayView.setOverlayLayout(this);
        actionMenu = (FloatingActionMenu) content.findViewById(R.id.applause_editor_actions_menu);
        actionMenu.setIconAnimated(false);
        resetActionButton = (FloatingActionButton) content.findViewById(R.id.applause_editor_reset_action);
        resetActionButton.setLabelText(context.getString(R.string.applause_editor_reset_label));
        resetActionButton.setOnClickListener(this);
        blurActionButton = (FloatingActionButton) content.findViewById(R.id.applause_editor_blur_action);
        blurActionButton.setLabelText(context.getString(R.string.applause_editor_blur_label));
        blurActionButton.setOnClickListener(this);
        brushActionButton = (FloatingActionButton) content.findViewById(R.id.applause_editor_brush_action);
        brushActionButton.setLabelText(context.getString(R.string.applause_editor_brush_label));
        brushActionButton.setOnClickListener(this);

        // Sets both the starting tool and the initial menu icon.
        setCurrentTool(DrawingTool.PEN);

        actionMenu.setOnMenuToggleListener(this);
    }

    private void setCurrentTool(DrawingTool tool) {
        currentTool = tool;
        actionMenu.getMenuIconView().setImageDrawable(context.getResources().getDrawable(tool.iconId));
    }

    public void blurActionSelected() {
        setCurrentTool(DrawingTool.SPRAY);
        actionMenu.close(true);
    }

    public void brushActionSelected() {
        setCurrentTool(DrawingTool.PEN);
        actionMenu.close(true);
    }

    public void resetActionSelected() {
        clear();
        actionMenu.close(true);
    }

    public void stopLoadingBitmaps() {
        if (loadImagesTask != null) {
            loadImagesTask.cancel(true);
            loadImagesTask = null;
        }
    }

    public void startLoadingBitmaps() {
        // Any earlier task is cancelled first, so a stale load does not deliver its bitmaps after
        // a newer request.
        stopLoadingBitmaps();
        // Nothing is loaded when the view already holds both bitmaps; if either is missing, both
        // files are decoded again.
        if (!overlayView.isScreenshotSet() || !overlayView.isOverlaySet()) {
            loadImagesTask = new LoadImagesTask(screenshotFile, overlayFile, overlayView);
            loadImagesTask.execute();
        }
    }

    public void setUiOperations(UiOperations uiOperations) {
        this.uiOperations = uiOperations;
    }

    public void setImageFiles(File screenshotFile, File overlayFile) {
        this.overlayFile = overlayFile;
        this.screenshotFile = screenshotFile;
    }

    public void clear() {
        overlayView.clear();
    }

    public Bitmap getOverlayBitmap() {
        // The view's editable overlay that strokes and spray are drawn into, or null until loading
        // has delivered one.
        return overlayView.bitmap;
    }

    public View getContentView() {
        return content;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap toggles both the host's action bar and the action menu;
        // OverlayView.onTouchEvent ignores the detector's return value.
        uiOperations.toggleActionBar();
        actionMenu.toggleMenu(true);
        return false;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.applause_editor_reset_action) {
            resetActionSelected();
        } else if (resId == R.id.applause_editor_blur_action) {
            blurActionSelected();
        } else if (resId == R.id.applause_editor_brush_action) {
            brushActionSelected();
        }
    }

    @Override
    public void onMenuToggle(boolean opened) {
        // While the menu is open its button shows the add icon; once it closes it shows the
        // current tool's icon again, for example the blur icon after SPRAY is chosen.
        int resId = opened ? R.drawable.applause_fab_add : currentTool.iconId;
        actionMenu.getMenuIconView().setImageDrawable(context.getResources().getDrawable(resId));
    }
}
