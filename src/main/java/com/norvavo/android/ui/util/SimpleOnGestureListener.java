/*
 * Gives every GestureDetector.OnGestureListener callback an empty body, so a subclass overrides
 * only the ones it needs.
 */
package com.norvavo.android.ui.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A GestureDetector listener that ignores every gesture. Subclasses override the ones they handle.
 */
public class SimpleOnGestureListener implements GestureDetector.OnGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here reports the touch as unconsumed, and a View that passes that back
        // from onTouchEvent gets no later events of the gesture.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
