/*
 * Builds and starts view animations: fades and translations. The horizontal and vertical slide
 * helpers delegate to translateAnimation, and the no-op listener adapter lets callers override
 * only the callbacks they need. Each animation keeps its final frame through setFillAfter and is
 * returned, so callers can keep or cancel it.
 */
package com.norralor.Record.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class AnimationHelper {

	public static AlphaAnimation fadeAnimation(View v, int duration, float alphaFrom,
			float alphaTo, Animation.AnimationListener listener) {
		AlphaAnimation animation = new AlphaAnimation(alphaFrom, alphaTo);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(duration);
		// The view keeps showing alphaTo after the animation ends, while its real alpha property
		// stays at 1.
		animation.setFillAfter(true);

		if (listener != null) {
			animation.setAnimationListener(listener);
		}
		// With a null view, fadeAnimation returns the configured animation without starting it.
		// translateAnimation has no such check and needs a non-null view.
		if (v != null) {
			// The animation's alpha multiplies the view's alpha property, so the property is reset
			// to 1 to let the fade run over the full alphaFrom to alphaTo range.
			v.setAlpha(1.f);
			v.startAnimation(animation);
		}
		return animation;
	}

	public static TranslateAnimation translateAnimation(View v, int duration, float xFrom,
			float xTo, float yFrom, float yTo, Animation.AnimationListener listener) {
		TranslateAnimation animation = new TranslateAnimation(xFrom, xTo, yFrom, yTo);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		// A view that was hidden before is made visible so it can slide into place.
		v.setVisibility(View.VISIBLE);
		
		if (listener != null) {
			animation.setAnimationListener(listener);
		}
		v.startAnimation(animation);
		return animation;
	}

	
	/*** create horizontal TranslateAnimation from x0 to x1 and followed by listener.onAnimationEnd***/	
	public static TranslateAnimation slideHorizontally(View v, int duration, float x0, float x1,
			AnimationListenerAdapter listener) {
		// With zero y deltas the vertical position stays as it is. For example, x0 = 0 and x1 =
		// 200 moves the view 200 pixels to the right.
		return translateAnimation(v, duration, x0, x1, 0, 0, listener);
	}
		
	/*** create vertical TranslateAnimation from y0 to y1 and followed by listener.onAnimationEnd***/	
	public static TranslateAnimation slideVertically(View v, int duration, float y0, float y1,
			AnimationListenerAdapter listener) {
		return translateAnimation(v, duration, 0, 0, y0, y1, listener);
	}

	/**
	 * All three callbacks are empty, so a subclass overrides only what it needs, often just
	 * onAnimationEnd.
	 */
	public static class AnimationListenerAdapter implements Animation.AnimationListener {
	
		@Override
		public void onAnimationEnd(Animation animation) {
			
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	}
}
