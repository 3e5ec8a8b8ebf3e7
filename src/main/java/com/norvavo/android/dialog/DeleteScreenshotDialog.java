/*
 * Asks in a platform Dialog whether to delete an attachment, using the generic layout with the
 * title hidden and the body text from getBodyText(), which subclasses can override. The negative
 * button, like any view routed to onClick, just dismisses the dialog. The positive button gets
 * only its label here; its action comes from setPositiveButtonListener.
 */
package com.norvavo.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norvavo.android.R;

public class DeleteScreenshotDialog extends Dialog implements android.view.View.OnClickListener {
    protected Button positiveButton;
    TextView bodyTextView;
    Button negativeButton;

    public DeleteScreenshotDialog(Context context) {
        super(context);
    }

    protected int getBodyText() {
        return R.string.applause_delete_attachment_title;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, since title features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.applause_dialog_generic);
        findViewById(R.id.applause_generic_dialog_title).setVisibility(View.GONE);

        bodyTextView = (TextView) findViewById(R.id.applause_generic_dialog_body);
        bodyTextView.setText(getBodyText());

        negativeButton = (Button) findViewById(R.id.applause_generic_dialog_negative_btn);
        negativeButton.setText(R.string.applause_delete_screenshot_negative);
        negativeButton.setOnClickListener(this);

        positiveButton = (Button) findViewById(R.id.applause_generic_dialog_positive_btn);
        positiveButton.setText(R.string.applause_delete_screenshot_positive);

        setCancelable(true);

    }

    /**
     * positiveButton is assigned in onCreate, so call this only after the dialog has been created
     * or shown.
     */
    public void setPositiveButtonListener(View.OnClickListener onClickListener) {
        positiveButton.setOnClickListener(onClickListener);
    }
}
