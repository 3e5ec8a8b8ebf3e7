/*
 * Provides the base for in-window dialogs drawn as a FrameLayout: it inflates a layout into a
 * centered box with margins, and leaves showing and dismissing to the injected navigation center.
 * Subclasses override attachViews to find their own views, and they may override the margin,
 * cancel and state hooks, whose defaults do nothing or return an empty Bundle.
 */
package com.norvavo.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.navigation.NavigationCenter;

import javax.inject.Inject;

@SuppressLint("ViewConstructor")
public class ApplauseDialog extends FrameLayout {
    @Inject Handler handler;
    @Inject NavigationCenter navigationCenter;
    @Inject Context context;

    public int resId;
    Bundle lastBundle = new Bundle();

    public ApplauseDialog(Context context, int resId) {
        super(context);
        this.resId = resId;
        // Injection must come before attachViews, which reads the injected context to inflate the
        // box and size its margins.
        DaggerInjector.get().inject(this);
        attachViews();
    }

    void attachViews() {
        // Earlier children are cleared so that a repeated call does not stack a second box over
        // the first.
        removeAllViews();

        FrameLayout fullScreenContainer = new FrameLayout(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View alertBox = layoutInflater.inflate(resId, null);

        addView(fullScreenContainer);

        FrameLayout.LayoutParams alertBoxLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);

        int horizontalMargin = getHorizontalMargin();
        int verticalMargin = getVerticalMargin();

        alertBoxLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

        addView(alertBox, alertBoxLayoutParams);
        alertBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally empty: consumes clicks on the dialog box.
            }
        });
    }

    public void dismiss() {
        navigationCenter.dismissDialog(this);
    }

    protected int getHorizontalMargin() {
        // getDimension returns pixels as a float and the cast truncates, so 24.7 becomes 24.
        return (int) context.getResources().getDimension(R.dimen.applause_dialog_horizontal_margin);
    }

    protected int getVerticalMargin() {
        return (int) context.getResources().getDimension(R.dimen.applause_dialog_vertical_margin);
    }

    public void onCancelled() {

    }

    public void removeFromParent() {
        // Does nothing when the view is not attached to a parent.
        ViewGroup parent = (ViewGroup) getParent();
        if(parent != null) {
            parent.removeView(this);
        }
    }

    public void restoreState(Bundle bundle) {
    }

    public Bundle saveState() {
        return new Bundle();
    }

    public void show() {
        navigationCenter.showDialog(this);
    }
}
