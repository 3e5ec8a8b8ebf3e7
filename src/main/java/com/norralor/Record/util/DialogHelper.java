package com.norralor.Record.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norralor.Record.BaseActivity;

public final class DialogHelper {

	public static AlertDialog.Builder buildResDialog(final BaseActivity ctx,
			int title, int posText, int posBtn, int negBtn, final DialogInterface.OnClickListener accept,
			final DialogInterface.OnClickListener decline) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(posText);
		builder.setCancelable(false);
		builder.setPositiveButton(posBtn, accept);
		builder.setNegativeButton(negBtn, decline);
		return builder;
	}

	public static AlertDialog.Builder buildDialog(final BaseActivity ctx, String posText,
		String posBtnText, String negBtnText, DialogInterface.OnClickListener onAccept, DialogInterface.OnClickListener onDecline ){
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(posText);
		builder.setCancelable(true);
		builder.setPositiveButton(posBtnText, onAccept);
		builder.setNegativeButton(negBtnText, onDecline);
		return builder;
	}
		
}
