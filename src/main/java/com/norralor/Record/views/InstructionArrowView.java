/*
 * Shows a tour hint: a text label in the centre cell of a 3x3 grid, with an arrow image placed in
 * a neighbouring cell and the whole grid rotated as asked. The view starts invisible. showArrow
 * positions the arrow and fades the view in, and any touch on the view fades it out again.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralor.Record.R;
import com.norralor.Record.util.AnimationHelper;
import com.norralor.Record.util.LocaleHelper;

public class InstructionArrowView extends GridLayout
{
	private TextView label;
	private ImageView arrowView;

	private Animation fadeOutAnimation;
	private Animation fadeInAnimation;

	public InstructionArrowView(Context context)
	{
		super(context);


		setRowCount(3);
		setColumnCount(3);

		String termLanguage = LocaleHelper.getLanguageCode(context);

		String fontName = termLanguage.equals("tr") ? "fonts/helvetica_neue_ce_55_roman-webfont.ttf" : "fonts/PermanentMarker.ttf"  ;

		Typeface tf = Typeface.createFromAsset(context.getAssets(), fontName);

		label = new TextView(context);
		label.setTypeface(tf);
		// A 0.82 multiplier pulls the label's lines closer together than normal spacing.
		label.setLineSpacing(0, 0.82f);
		label.setTextColor(Color.WHITE);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_medium_size));
		label.setGravity(Gravity.CENTER_HORIZONTAL);

		// Row 1, column 1 is the centre of the grid, leaving the eight outer cells for the arrow.
		GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(1), GridLayout.spec(1));
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.setMargins(5, 5, 5, 5);
		label.setLayoutParams(layoutParams);
		addView(label);

		arrowView = new ImageView(context);
		arrowView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		// Without fillAfter the alpha change does not last past the end of the animation, so each
		// end listener sets the visibility that should stay.
		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setDuration(300);
		fadeOutAnimation.setAnimationListener(new AnimationHelper.AnimationListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animation animation)
			{
				setVisibility(INVISIBLE);
			}
		});

		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(1000);
		fadeInAnimation.setAnimationListener(new AnimationHelper.AnimationListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animation animation)
			{
				setVisibility(VISIBLE);
			}
		});

		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		setVisibility(INVISIBLE);
	}

	/**
	 * rotate turns the whole grid, direction is a Gravity combination that picks the arrow's cell,
	 * image and turn, and width fixes the view's width through FrameLayout params.
	 */
	public void showArrow(int rotate, int direction, int width)
	{
		setLayoutParams(new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));

		// Only bottom-left uses the left-pointing image; every other direction uses the
		// right-pointing one.
		if (direction == (Gravity.BOTTOM | Gravity.LEFT))
		{
			arrowView.setImageResource(R.drawable.tour_arrow_left);
		}
		else
		{
			arrowView.setImageResource((R.drawable.tour_arrow_right));
		}
		setRotation(rotate);
		int px = getResources().getDimensionPixelSize(R.dimen.record_instruction_arrow_size);
		GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
		layoutParams.height = px;
		layoutParams.width = px;

		layoutParams.setGravity(Gravity.CENTER);
		// Cleared so a turn set for an earlier direction does not carry over.
		arrowView.setRotation(0);

		// Rows and columns count from 0, so row 0 is above the label, row 2 below it and column 2
		// to its right. A direction that is not listed keeps the default specs of a new
		// LayoutParams.
		switch (direction)
		{
		case Gravity.BOTTOM | Gravity.LEFT:
			layoutParams.columnSpec = GridLayout.spec(1, GridLayout.CENTER);
			layoutParams.rowSpec = GridLayout.spec(2, GridLayout.CENTER);
			break;
		case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
			arrowView.setRotation(210);
			layoutParams.columnSpec = GridLayout.spec(1, GridLayout.CENTER);
			layoutParams.rowSpec = GridLayout.spec(0, GridLayout.CENTER);
			break;
		case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL:
			layoutParams.columnSpec = GridLayout.spec(1, GridLayout.CENTER);
			layoutParams.rowSpec = GridLayout.spec(2, GridLayout.CENTER);
			break;
		case Gravity.CENTER_VERTICAL | Gravity.RIGHT:
			arrowView.setRotation(-40);
			layoutParams.columnSpec = GridLayout.spec(2, GridLayout.CENTER);
			layoutParams.rowSpec = GridLayout.spec(1, GridLayout.CENTER);
			break;
		case Gravity.TOP | Gravity.RIGHT:
			arrowView.setRotation(220);
			layoutParams.columnSpec = GridLayout.spec(1, GridLayout.RIGHT);
			layoutParams.rowSpec = GridLayout.spec(0, GridLayout.RIGHT);
			// The top-right arrow sits at the right of its cell and is kept off the edge by the
			// edge padding.
			layoutParams.setMargins(0, 0,	getResources().getDimensionPixelSize(R.dimen.view_edges_padding), 0);
			break;
		default:
			break;
		}

		arrowView.setLayoutParams(layoutParams);
		
		// A child can have only one parent, so the arrow is removed before it is added again with
		// its new params.
		if (arrowView.getParent() != null)
		{
			this.removeView(arrowView);
		}
		
		addView(arrowView);

		// Fade-in starts only when hidden, so calling showArrow again while shown moves the arrow
		// without replaying the fade.
		if (getVisibility() == INVISIBLE)
		{
			startAnimation(fadeInAnimation);
		}
	}

	/**
	 * Each event of a gesture restarts the fade-out. Returning true consumes the whole gesture, so
	 * touches do not reach views beneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		startAnimation(fadeOutAnimation);
		return true;
	}

	public void setText(String text)
	{
		label.setText(text);
	}
}
