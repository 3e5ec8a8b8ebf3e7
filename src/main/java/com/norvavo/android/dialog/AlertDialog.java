/*
 * Builds a simple message dialog on the base dialog view, with an optional title, body and up to
 * two buttons. The base constructor calls attachViews, which finds all four views in the generic
 * layout and hides them. Each setter then stores its value, fills in the view and makes it
 * visible. show() lets the base class display the dialog and then reapplies every stored value
 * that was set, so a dialog configured before showing keeps the same content afterwards.
 */
package com.norvavo.android.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvavo.android.R;

public class AlertDialog extends ApplauseDialog {
    public TextView title;
    public TextView body;
    public Button positiveBtn;
    public Button negativeBtn;

    /**
     * These are the stored settings that show() replays; a resource id of 0 and a null or empty
     * body count as never set.
     */
    private int titleResId;
    private String bodyText;
    private int positiveBtnResId;
    private View.OnClickListener positiveBtnOnClickListener;
    private int negativeBtnResId;
    private View.OnClickListener negativeBtnOnClickListener;

    public AlertDialog(Context context) {
        super(context, R.layout.applause_dialog_generic);
    }

    @Override
    void attachViews() {
        // This runs inside the base constructor, before this class's constructor body, so these
        // view fields must keep no initializers, or those would overwrite the views found here.
        super.attachViews();
        title = (TextView) findViewById(R.id.applause_generic_dialog_title);
        title.setVisibility(View.GONE);
        body = (TextView) findViewById(R.id.applause_generic_dialog_body);
        body.setVisibility(View.GONE);
        positiveBtn = (Button) findViewById(R.id.applause_generic_dialog_positive_btn);
        positiveBtn.setVisibility(View.GONE);
        negativeBtn = (Button) findViewById(R.id.applause_generic_dialog_negative_btn);
        negativeBtn.setVisibility(View.GONE);
    }

    public void setBodyText(String text) {
        bodyText = text;
        body.setText(bodyText);
        body.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(int negativeBtnResId, View.OnClickListener onClickListener)
            throws IllegalArgumentException {
        // The check comes before any state changes, so a rejected call leaves the earlier button
        // as it was, and show() can rely on a stored listener never being null.
        if (onClickListener == null) {
            throw new IllegalArgumentException("Button onClickListener can't be null");
        }
        this.negativeBtnResId = negativeBtnResId;
        this.negativeBtnOnClickListener = onClickListener;
        negativeBtn.setText(negativeBtnResId);
        negativeBtn.setVisibility(View.VISIBLE);
        negativeBtn.setOnClickListener(negativeBtnOnClickListener);
    }

    public void setPositiveButton(int positiveBtnResId, View.OnClickListener onClickListener)
            throws IllegalArgumentException {
        if (onClickListener == null) {
            throw new IllegalArgumentException("Button onClickListener can't be null");
        }
        this.positiveBtnResId = positiveBtnResId;
        this.positiveBtnOnClickListener = onClickListener;
        positiveBtn.setText(positiveBtnResId);
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setOnClickListener(positiveBtnOnClickListener);
    }

    public void setTitleText(int textResId) {
        titleResId = textResId;
        title.setText(titleResId);
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();

        if(titleResId > 0) {
            setTitleText(titleResId);
        }
        if(!TextUtils.isEmpty(bodyText)) {
            setBodyText(bodyText);
        }
        if(positiveBtnResId > 0) {
            setPositiveButton(positiveBtnResId, positiveBtnOnClickListener);
        }
        if(negativeBtnResId > 0) {
            setNegativeButton(negativeBtnResId, negativeBtnOnClickListener);
        }
    }
}
