package com.norralor.Record.util;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralor.Record.RecordApplication;

public class ViewUtils {

	public static int dpToPx(int dp) {
		float density = getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics() {
		return RecordApplication.getAppContext().getResources().getDisplayMetrics();
	}

	public static Rect getTextBounds(TextView textView) {
		Rect bounds = new Rect();
		String text = textView.getText().toString();
		textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
		return bounds;
	}

	public static int getTextWidth(TextView textView) {
		Rect bounds = getTextBounds(textView);
		return bounds.width();
	}

	public static int measureHeight(TextView textView) {
		int pLeft = textView.getPaddingLeft();
		int pRight = textView.getPaddingRight();
		int width = textView.getWidth() - pRight - pLeft;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
		int heighSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textView.measure(widthSpec, heighSpec);
		return textView.getMeasuredHeight();
	}
	
	public static int[] getImageBounds(ImageView iv) {
		int[] result = new int[4];// left, top, width, height

		if (iv == null || iv.getDrawable() == null) {
			return result;
		}
		
		// Get image matrix values and place them in an array
		float[] matrixValues = new float[9];
		iv.getImageMatrix().getValues(matrixValues);

		// Extract the scale values using the constants (if aspect ratio maintained, scaleX == scaleY)
		final float scaleX = matrixValues[Matrix.MSCALE_X];
		final float scaleY = matrixValues[Matrix.MSCALE_Y];

		// Get the drawable (could also get the bitmap behind the drawable and getWidth/getHeight)
		final Drawable d = iv.getDrawable();
		final int origW = d.getIntrinsicWidth();
		final int origH = d.getIntrinsicHeight();

		// Calculate the actual dimensions
		final int actW = Math.round(origW * scaleX);
		final int actH = Math.round(origH * scaleY);

		result[2] = actW;
		result[3] = actH;
		result[0] = (iv.getWidth() - actW) / 2;
		result[1] = (iv.getHeight() - actH) / 2;

		return result;
	}
}
