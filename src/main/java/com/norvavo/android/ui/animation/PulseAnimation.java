/*
 * Plays the pulse animation on a view just once: later shakeView calls do nothing, and the empty
 * onAnimationEnd keeps the base class from scheduling another run.
 */
package com.norvavo.android.ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norvavo.android.R;

public class PulseAnimation extends ShakeAnimation {

    boolean played = false;

    @Override
    Animation getAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.applause_pulse);
    }

    @Override
    public void shakeView(View view) {
        if (!played) {
            super.shakeView(view);
            played = true;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) { }
}
