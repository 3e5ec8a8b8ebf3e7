/*
 * Draws the given views onto one bitmap the size of the display and queues it on the image
 * executor to be written to destinationFile as PNG. take draws the views in list order, so later
 * views paint over earlier ones, and places each one by its window layout gravity. It returns the
 * Screenshot record before the file is written. After an OutOfMemoryError nothing is queued, but
 * the record is still returned, so its file may never exist.
 */
package com.norvavo.android.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class Screenshot implements Serializable {
    private static final long serialVersionUID = -5715713639640167236L;

    public File file;
    /**
     * width and height hold the display size in pixels at capture time, which is also the bitmap
     * size.
     */
    int width;
    int height;

    public static Screenshot take(List<View> views, Context context, File destinationFile) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int screenshotWidth = metrics.widthPixels;
        int screenshotHeight = metrics.heightPixels;
        Screenshot screenshot = new Screenshot();
        screenshot.width = screenshotWidth;
        screenshot.height = screenshotHeight;
        screenshot.file = destinationFile;
        Bitmap screenCapture;
        try {
            // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 display needs 8,294,400 bytes;
            // this is where OutOfMemoryError is expected.
            screenCapture = Bitmap.createBitmap(screenshotWidth, screenshotHeight, Config.ARGB_8888);
            Canvas canvas = new Canvas(screenCapture);

            for (View view : views) {
                // save and restore keep each view's translation from carrying over to the next
                // view.
                canvas.save();

                LayoutParams lp = null;
                try {
                    // Views whose params are not WindowManager.LayoutParams cause a
                    // ClassCastException, which leaves lp null so the view is drawn at the origin.
                    lp = (LayoutParams) view.getLayoutParams();
                    int gravity = lp.gravity;
                } catch (ClassCastException ignored) {
                }
                if (lp == null) {
                    canvas.translate(0, 0);
                } else if (lp.gravity == Gravity.CENTER) {
                    // A view narrower than the screen gets a negative delta; for example, an
                    // 800-pixel view on a 1080-pixel screen gives -140, and translating by 140
                    // centres it.
                    int deltaX = (view.getMeasuredWidth() - screenshotWidth) / 2;
                    int deltaY = (view.getMeasuredHeight() - screenshotHeight) / 2;
                    //Create dark background for Dialogs
                    Drawable background = context.getResources().getDrawable(
                            android.R.drawable.screen_background_dark_transparent);
                    // The dark drawable fills the whole canvas under a centred view, dimming what
                    // was drawn before it, as behind a dialog.
                    background.setBounds(new Rect(0, 0, screenshotWidth, screenshotHeight));
                    background.draw(canvas);
                    canvas.translate(-deltaX, -deltaY);
                } else if (lp.gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
                    int deltaX = (view.getMeasuredWidth() - screenshotWidth) / 2;
                    // A bottom-centred view sits lp.y above the bottom edge; for example, 1920 -
                    // 100 - 64 puts a 100-pixel view at y 1756.
                    canvas.translate(-deltaX, screenshotHeight - view.getMeasuredHeight() - lp.y);
                } else if (
                        lp.gravity == (Gravity.DISPLAY_CLIP_VERTICAL
                                | Gravity.TOP | Gravity.LEFT)) {
                    // Top-left views with vertical clipping are placed at their absolute window
                    // position, lp.x and lp.y.
                    canvas.translate(lp.x, lp.y);
                } else {
                    canvas.translate(0, 0);
                }

                view.draw(canvas);
                canvas.restore();
            }
            // The bitmap is handed to BitmapCompressor and is not recycled here; it must stay
            // valid until the background write finishes.
            DaggerInjector.get().getImageExecutor().execute(new BitmapCompressor(screenCapture, destinationFile));
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the failure is only logged, and the record is still returned
            // without a queued write.
            LibLog.log("Screenshot", "Not enough memory to create bitmap");
        }
        return screenshot;
    }
}
