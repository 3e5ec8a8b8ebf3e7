/*
 * A text label that fades in and out. show and hide set its visibility and then play the platform
 * fade animations, which init loads once per instance and which each constructor calls.
 */
package com.norvavo.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class MagicLabel extends TextView {

    public Animation fadeOutAnimation, fadeInAnimation;

    public MagicLabel(Context context) {
        super(context);
        init();
    }

    public MagicLabel(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public MagicLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
    }

    public void hide() {
        // INVISIBLE keeps the label's space in the layout, so the views around it do not shift
        // when it hides.
        setVisibility(View.INVISIBLE);
        startAnimation(fadeOutAnimation);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        startAnimation(fadeInAnimation);
    }

}
