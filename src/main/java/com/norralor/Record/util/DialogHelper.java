/*
 * Creates AlertDialog builders with positive and negative buttons and leaves showing the dialog to
 * the caller. buildResDialog takes string resource ids and cannot be cancelled, while buildDialog
 * takes literal texts and can be cancelled.
 */
package com.norralor.Record.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norralor.Record.BaseActivity;

public final class DialogHelper {

	public static AlertDialog.Builder buildResDialog(final BaseActivity ctx,
			int title, int message, int posBtn, int negBtn, final DialogInterface.OnClickListener accept,
			final DialogInterface.OnClickListener decline) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(message);
		// Back and outside touches do not dismiss the dialog, so the user must pick one of the two
		// buttons.
		builder.setCancelable(false);
		builder.setPositiveButton(posBtn, accept);
		builder.setNegativeButton(negBtn, decline);
		return builder;
	}

	public static AlertDialog.Builder buildDialog(final BaseActivity ctx, String message,
		String posBtnText, String negBtnText, DialogInterface.OnClickListener onAccept, DialogInterface.OnClickListener onDecline ){
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(message);
		// Cancelling this dialog dismisses it without calling either button listener.
		builder.setCancelable(true);
		builder.setPositiveButton(posBtnText, onAccept);
		builder.setNegativeButton(negBtnText, onDecline);
		return builder;
	}
		
}
