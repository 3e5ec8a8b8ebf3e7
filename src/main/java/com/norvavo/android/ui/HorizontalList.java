/*
 * A horizontally scrolling strip that lays out one view per adapter item in a single row.
 * setAdapter removes the current content and rebuilds it through init, so the strip reflects the
 * adapter's count at the moment of that call.
 */
package com.norvavo.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvavo.android.R;

public class HorizontalList extends HorizontalScrollView {

    public HorizontalList(Context context) {
        super(context);
    }

    public HorizontalList(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A layout editor preview has no adapter, so a placeholder attachment image is shown
        // instead.
        if (this.isInEditMode()) {
            ImageView image = new ImageView(context);
            image.setImageResource(R.drawable.applause_add_attachment);
            addView(image);
        }
    }

    /**
     * Initializes this attachments list
     * 
     * @param adapter
     */
    public void init(ScreenshotsAdapter adapter) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, linearLayout);
            view.setClickable(true);
            linearLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }

        // A HorizontalScrollView accepts only one direct child, which is why the items go into one
        // LinearLayout. For the same reason setAdapter clears the old row before init adds a new
        // one.
        addView(linearLayout, getLayoutParams());
    }

    public void setAdapter(ScreenshotsAdapter adapter) {
        removeAllViews();
        init(adapter);
    }
}
