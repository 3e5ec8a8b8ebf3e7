/*
 * Repeats a view animation through the injected Handler. shakeView loads the animation, registers
 * this object as its listener and posts it, run starts the animation, and each animation end posts
 * run again after INTERVAL milliseconds. The view therefore shakes again five seconds after each
 * shake finishes.
 */
package com.norvavo.android.ui.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;

public class ShakeAnimation implements Animation.AnimationListener, Runnable {
    public static final int INTERVAL = 5000;

    Handler handler = DaggerInjector.get().getHandler();
    Context context = DaggerInjector.get().getContext();
    Animation shakeAnimation;
    View view;

    Animation getAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.applause_shake);
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        handler.postDelayed(this, INTERVAL);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void run() {
        view.startAnimation(shakeAnimation);
    }

    public void shakeView(View view) {
        shakeAnimation = getAnimation();
        this.view = view;
        // Clears any animation still attached so the new one starts from its beginning.
        this.view.clearAnimation();
        shakeAnimation.setAnimationListener(this);
        handler.post(this);
    }

}
