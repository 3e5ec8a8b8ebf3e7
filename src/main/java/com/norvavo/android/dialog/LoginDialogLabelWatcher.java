/*
 * Shows a field's floating label when an edit adds text to an empty field and hides it once the
 * field is empty again. The text before the edit detects the first character, and the text after
 * the edit detects clearing.
 */
package com.norvavo.android.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.norvavo.android.ui.MagicLabel;

public class LoginDialogLabelWatcher implements TextWatcher {

	MagicLabel label;

	public LoginDialogLabelWatcher(final MagicLabel label) {
		this.label = label;
	}

	@Override
	public void afterTextChanged(final Editable s) {
		// The visibility check keeps hide() from running on a label that is already hidden.
		if (TextUtils.isEmpty(s) && label.getVisibility() == View.VISIBLE) {
			label.hide();
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		if (TextUtils.isEmpty(s) && after > 0) {
			label.show();
		}
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

}
