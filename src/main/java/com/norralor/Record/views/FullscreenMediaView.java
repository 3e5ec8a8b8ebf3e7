/*
 * Holds a zoomable image with a fullscreen button and can move itself into a screen-sized
 * PopupWindow and back. Entering records this view's parent, layout params and child index,
 * removes it, shows it in the popup, enables rotation, calls WindowUtils.enterFullscreen and adds
 * the question overlay. Exiting reverses those steps and reinserts the view at the recorded index.
 * The fullscreen state is static, so all instances share it, and a new instance re-enters
 * fullscreen on its first layout when the flag is still set. The context must be a BaseActivity,
 * and setFullscreenOverlay must be called before showBitmap or any toggle.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norralor.Record.BaseActivity;
import com.norralor.Record.PlayerActivity;
import com.norralor.Record.R;
import com.norralor.Record.util.AppLogger;
import com.norralor.Record.util.OrientationHelper;
import com.norralor.Record.util.ViewUtils;
import com.norralor.Record.util.WindowUtils;

import java.util.Date;

public class FullscreenMediaView extends FrameLayout implements View.OnClickListener
{
    public ZoomImageView zoomImageView;
    public ImageView fullscreenButton;
    /**
     * Static switch read by onClick; when false, tapping the image does not open fullscreen.
     */
    public static boolean clickToFullscreen = true;
    /**
     * Where the view sits outside fullscreen; an index of -1 means no place is recorded, and
     * restoreParent then leaves the view detached.
     */
    private ViewGroup originalParent;
    private ViewGroup.LayoutParams originalLayoutParams;
    private int originalIndex = -1;
    private PopupWindow popupWindow;
    /**
     * Static; true after the last toggle left fullscreen and false after one entered it.
     */
    private static boolean imageWasFullscreenRemoved = false;
    /**
     * Static, so every instance sees the same fullscreen state.
     */
    private static boolean fullscreen, fullscreenLocked = false;
    /**
     * Added over the image while fullscreen and removed on exit; showBitmap wires its closeButton
     * to onClick.
     */
    private TimedQuestionPanel fullscreenOverlay;

    public FullscreenMediaView(Context context)
    {
        super(context);

        zoomImageView = new ZoomImageView(context);
        zoomImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        zoomImageView.setId(R.id.image_asset);
        zoomImageView.setOnClickListener(this);
        // Runs on every layout of the image: the first two values returned by
        // ViewUtils.getImageBounds become the right and bottom margins of the button anchored
        // bottom-right.
        zoomImageView.addOnLayoutChangeListener(new OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                    int bottom, int oldLeft, int oldTop, int oldRight,
                    int oldBottom)
            {
                int[] bounds = ViewUtils.getImageBounds(zoomImageView);

                FrameLayout.LayoutParams fullscreenButtonParams = (LayoutParams) fullscreenButton
                        .getLayoutParams();
                fullscreenButtonParams.setMargins(0, 0, bounds[0], bounds[1]);
                fullscreenButton.setLayoutParams(fullscreenButtonParams);
                fullscreenButton.requestLayout();
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(zoomImageView, layoutParams);

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(R.drawable.icon_image_fullscreen_mode);
        // 60 dp converted to pixels, used for both the width and the height of the button.
        int fbSize = ViewUtils.dpToPx(60);
        addView(fullscreenButton, new FrameLayout.LayoutParams(fbSize, fbSize, Gravity.BOTTOM | Gravity.RIGHT));

        final ViewGroup content = (ViewGroup) ((BaseActivity) context)
                .findViewById(android.R.id.content);
        // Runs once, on the first global layout of the activity content, then unregisters itself.
        // If the static flag is already set, possibly by another instance, this view moves into
        // fullscreen without changing the flag.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (getIsFullscreen())
                {
                    enterFullscreen();
                }

                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Reverses enterFullscreen in the opposite order: the overlay is removed, the popup is
     * dismissed and the view is reinserted, and then the window leaves fullscreen. Window errors
     * are only logged, so the view state is still restored.
     */
    private void exitFullscreen()
    {
        OrientationHelper.releaseRotation((BaseActivity) getContext());

        // Matched by class name; only in PlayerActivity, and only when isSessionExpired
        // returns false, is the last interaction time refreshed.
        if ((getContext().getClass().getName().equalsIgnoreCase("com.norralor.Record.PlayerActivity")))
        {
            PlayerActivity playerActivity = ((PlayerActivity) getContext());

            if (!playerActivity.isSessionExpired(playerActivity.getLastInteraction(), playerActivity))
            {
                playerActivity.setLastInteraction(new Date());
            }
        }

        FullscreenMediaView.this.removeView(fullscreenOverlay);
        restoreParent();
        try
        {
            WindowUtils.exitFullscreen((BaseActivity) getContext());
        }
        catch (Exception e)
        {
            AppLogger.logError("debug", "can't obtain action bar=" + e.getMessage(), e);
        }

        // A fresh matrix at scale 1 makes ZoomImageView refit the image to its restored size on
        // the next measure.
        zoomImageView.reset();
        setBackgroundColor(Color.TRANSPARENT);
        fullscreenButton.setVisibility(View.VISIBLE);
    }

    /**
     * The view is moved into the popup before the window goes fullscreen and before the overlay is
     * added, so the overlay is placed inside the popup-hosted view.
     */
    private void enterFullscreen()
    {
        OrientationHelper.enableRotation((BaseActivity) getContext());
        attachToPopup();
        try
        {
            WindowUtils.enterFullscreen((BaseActivity) getContext());
        }
        catch (Exception e)
        {
            AppLogger.logError("debug", "can't obtain action bar=" + e.getMessage(), e);
        }

        setBackgroundColor(Color.BLACK);
        fullscreenButton.setVisibility(View.INVISIBLE);
        FullscreenMediaView.this.addView(fullscreenOverlay,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void restoreParent()
    {
        // The popup is dismissed even when no place was recorded, and the view is then left
        // without a parent.
        popupWindow.dismiss();
        if (originalParent == null || originalIndex == -1)
        {
            return;
        }

        // Reinserted at the recorded index so that siblings keep their order.
        originalParent.addView(this, originalIndex);
        this.setLayoutParams(originalLayoutParams);
    }

    private void attachToPopup()
    {
        // Focus is taken so that key events, including the back key handled in onKeyPreIme, are
        // delivered to this view.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();

        originalParent = (ViewGroup) getParent();
        originalLayoutParams = getLayoutParams();

        // With no parent, the index keeps whatever saveOriginalState or an earlier entry stored.
        if (originalParent != null)
        {
            originalIndex = originalParent.indexOfChild(this);
            originalParent.removeView(this);
        }

        Point p = WindowUtils.getScreenSize((BaseActivity) getContext());
        // Sized to the full screen and focusable, so the popup receives key input.
        popupWindow = new PopupWindow(this, p.x, p.y, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.color.color_playlist_cell_default));

        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Two calls in a row return to the starting state; imageWasFullscreenRemoved records which way
     * the last toggle went.
     */
    public void toggleFullscreen()
    {
        if (fullscreen)
        {
            exitFullscreen();
            fullscreen = false;
            imageWasFullscreenRemoved = true;
        }
        else
        {
            enterFullscreen();
            fullscreen = true;
            imageWasFullscreenRemoved = false;
        }

    }

    public void showBitmap(Bitmap bitmap)
    {
        zoomImageView.setImageBitmap(bitmap);

        // Requires setFullscreenOverlay first; the close button on the overlay then leaves
        // fullscreen through onClick.
        fullscreenOverlay.closeButton.setOnClickListener(this);
    }

    /**
     * Lets a caller record the place to return to; attachToPopup overwrites these values whenever
     * the view has a parent on entry.
     */
    public void saveOriginalState(ViewGroup.LayoutParams layoutParams, ViewGroup originalParent,
            int originalIndex)
    {
        this.originalLayoutParams = layoutParams;
        this.originalParent = originalParent;
        this.originalIndex = originalIndex;
    }

    public boolean getImageWasFullscreenRemoved()
    {
        return imageWasFullscreenRemoved;
    }

    public boolean getIsFullscreen()
    {
        return fullscreen;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.fullscreen_media_overlay_close_btn:
            toggleFullscreen();
            break;
        case R.id.image_asset:
            // A tap on the image only opens fullscreen; while fullscreen, image taps do nothing
            // here.
            if (!fullscreen && FullscreenMediaView.clickToFullscreen)
            {
                FullscreenMediaView.this.toggleFullscreen();
            }

            break;
        default:
            break;
        }

    }

    /**
     * Back exits fullscreen and is consumed before any input method sees it. Outside fullscreen,
     * or for other keys, false lets normal handling proceed.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        boolean consumed = false;
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            if (fullscreen)
            {
                toggleFullscreen();
                consumed = true;
            }
            break;
        }
        return consumed;
    }

    public void setFullscreenOverlay(TimedQuestionPanel fullscreenOverlay)
    {
        this.fullscreenOverlay = fullscreenOverlay;

    }

    /**
     * Writes the static flag, so every instance sees the new value.
     */
    public void setImageWasFullscreenRemoved(boolean value)
    {
        FullscreenMediaView.imageWasFullscreenRemoved = value;

    }
}
