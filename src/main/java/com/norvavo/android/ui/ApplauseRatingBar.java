/*
 * Turns touches across a row of ImageView children into a star count. The bar's width is split
 * evenly among the children, and a touch x is mapped to a 1-based count. Stars show as pressed
 * while the finger is down or moving and as selected on release. Every pressed or selected update
 * stores the count in rating and reports it to an optional listener. The rating is kept across
 * state save and restore through SavedState.
 */
package com.norvavo.android.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ApplauseRatingBar extends LinearLayout implements View.OnTouchListener {

    public interface OnRatingChangeListener {
        void onRatingChanged(int rating);
    }

    /**
     * Set only by onSizeChanged, and until then it keeps its initial zero.
     */
    int width = 0;
    int rating = 0;
    int widthPerStar;
    OnRatingChangeListener onRatingChangeListener = null;

    public ApplauseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnTouchListener(this);
    }

    /**
     * Rounds up to whole stars. With width 300 and three stars of 100, x=150 gives 1 with a
     * remainder, so 2, while x=100 gives exactly 1 and x=0 gives 0. Negative x gives 1, and x past
     * the width gives the child count.
     */
    public int getPositionForX(float x) {
        int position = 0;
        if (x < 0) {
            position = 1;
        } else if (x > width) {
            position = getChildCount();
        } else {
            position = (int) x / widthPerStar;
            if ((int) x % widthPerStar > 0) {
                position++;
            }
        }

        return position;
    }

    void notifyListener() {
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChanged(rating);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Unless a size change came first, width is still zero, so widthPerStar becomes zero until
        // onSizeChanged recomputes it.
        widthPerStar = width / getChildCount();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state this view did not write is passed straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // Restoring goes through setSelectedStars, so the listener hears the restored rating.
        setSelectedStars(savedState.rating);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.rating = rating;
        return savedState;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        widthPerStar = width / getChildCount();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets each touch reach onTouchEvent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = getPositionForX(event.getX());

        // Down and move already store the pressed count in rating, so cancel redraws the last
        // pressed count as selected, not the value from before the gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setSelectedStars(position);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setPressedStars(position);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            setSelectedStars(rating);
        }

        // Consuming every event, including the first down, keeps the later move and up events
        // coming to this view.
        return true;
    }

    public void setOnRatingBarChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    void setPressedStars(int pressed) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            star.setSelected(false);
            star.setPressed(i < pressed);
        }

        this.rating = pressed;
        notifyListener();
    }

    public void setRating(int rating) {
        // Values outside 0 to the child count are ignored, and the listener is not called.
        if (rating < 0 || rating > getChildCount()) {
            return;
        }

        setSelectedStars(rating);
    }

    void setSelectedStars(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            star.setPressed(false);
            // Children whose index is below selected are marked, so selected=2 marks children 0
            // and 1.
            star.setSelected(i < selected);
        }

        this.rating = selected;
        notifyListener();
    }

    /**
     * Stores rating after the superclass state. writeToParcel and the Parcel constructor must
     * write and read that int in the same order.
     */
    static class SavedState extends BaseSavedState {
        int rating;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.rating = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.rating);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
