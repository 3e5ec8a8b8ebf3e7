/*
 * Lays out a strip of video thumbnails, one per MediaAssets entry, and tracks one selected item
 * that is drawn with a highlighted border. Selection moves by touch or by selectNext and
 * selectPrevious. Its index is kept in a static field, so a later populate on any instance
 * reselects the same position. onSizeChanged sizes every item at 16:9: fixed-width cells across a
 * horizontal strip, or full-width cells down a vertical one.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norralor.Record.R;
import com.norralor.Record.config.ImageLoadTask;
import com.norralor.Record.config.ResultCallback;
import com.norralor.Record.interview.MediaAssets;

import java.util.ArrayList;

public class PlaylistView extends LinearLayout
{
    /**
     * Number of thumbnails that share the width in horizontal orientation.
     */
    public static int columnCount = 5;
    /**
     * Static, so it outlives this view and is reapplied by the next populate.
     */
    private static int selectedIndex = 0;
    private PlaylistItemView selectedItem;
    private int edgePadding;

    public PlaylistView(Context context)
    {
        super(context);
    }

    /**
     * A null item, such as a neighbour past either end, leaves the selection unchanged. The
     * previous item is cleared before the new one is marked, so only one item shows as selected.
     */
    private void selectItem(PlaylistItemView item)
    {
        if (item == null)
        {
            return;
        }

        if (selectedItem != null)
        {
            selectedItem.setSelected(false);
        }
        selectedItem = item;
        selectedItem.setSelected(true);
        selectedItem.invalidate();
        selectedIndex = getIndex();
    }

    /**
     * At the last item getChildAt returns null and nothing changes; with no selection,
     * indexOfChild gives -1 and the first item is chosen.
     */
    public void selectNext()
    {
        int index = indexOfChild(selectedItem);
        selectItem((PlaylistItemView) getChildAt(index + 1));
    }

    /**
     * New items are appended after any children already present.
     */
    public void populate(ArrayList<MediaAssets> assetsList, int orientation)
    {
        setOrientation(orientation);

        edgePadding = getResources().getDimensionPixelSize(R.dimen.padding_edges_small);
        setPadding(edgePadding, edgePadding, edgePadding, edgePadding);

        if (getResources().getBoolean(R.bool.portrait_only))
        {
            setBackgroundResource(R.color.intro_playlist_bg_color);
        }

        if (orientation == LinearLayout.HORIZONTAL)
        {
            setGravity(Gravity.CENTER);
        }

        for (final MediaAssets a : assetsList)
        {
            PlaylistItemView itemView = new PlaylistItemView(getContext());
            itemView.bind(a);
            addView(itemView);
        }

        // An index past the last child yields null, leaving no item selected.
        selectedItem = (PlaylistItemView) getChildAt(selectedIndex);

        if (selectedItem != null)
        {
            selectedItem.setSelected(true);
            selectedItem.invalidate();
        }
    }

    public void selectPrevious()
    {
        int index = indexOfChild(selectedItem);
        selectItem((PlaylistItemView) getChildAt(index - 1));
    }

    public int getIndex()
    {
        return indexOfChild(selectedItem);
    }

    public String getVideoURL()
    {
        return selectedItem.videoUrl;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        LinearLayout.LayoutParams lp;

        int margin = getResources().getDimensionPixelSize(R.dimen.edges_margin_small);

        // For example, w=1000 with 5 columns and a margin of 10 gives items 190 wide and 190*9/16
        // = 106 high, with integer division dropping the fraction.
        if (getOrientation() == LinearLayout.HORIZONTAL)
        {
            int itemWidth = w / columnCount - margin;
            lp = new LinearLayout.LayoutParams(itemWidth, itemWidth * 9 / 16);
            lp.rightMargin = margin;
        }
        else
        {
            // The height comes from the width inside the padding; for example, w=400 with padding
            // 16 gives 368*9/16 = 207.
            int portraitThumbWidth = w - 2 * edgePadding;
            lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    portraitThumbWidth * 9 / 16);
            lp.bottomMargin = margin;
        }

        // One LayoutParams object is shared by every child, so all items get the same size.
        for (int i = 0; i < this.getChildCount(); i++)
        {
            getChildAt(i).setLayoutParams(lp);
        }
    }

    private class PlaylistItemView extends ImageView
    {
        private Paint borderPaint;
        public String videoUrl;

        public PlaylistItemView(Context context)
        {
            super(context);
        }

        /**
         * A missing thumbnail is fetched asynchronously and stored on the asset, so later binds of
         * the same asset draw it at once.
         */
        public void bind(final MediaAssets asset)
        {
            videoUrl = asset.videoUrl;

            if (asset.thumbnail == null)
            {
                ResultCallback callback = new ResultCallback()
                {
                    @Override
                    public void onImageLoaded(Bitmap bitmap)
                    {
                        super.onImageLoaded(bitmap);
                        asset.thumbnail = bitmap;
                        setImageBitmap(bitmap);
                    }
                };

                ImageLoadTask.start(callback, asset.imageUrl);
            }
            else
            {
                setImageBitmap(asset.thumbnail);
            }

            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            int stroke = getResources()
                    .getDimensionPixelSize(R.dimen.interview_details_intro_playlist_frame_width);
            borderPaint.setStrokeWidth(stroke);
        }

        @Override
        public void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            if (isSelected())
            {
                borderPaint.setColor(0xFF40B30D);
            }
            else
            {
                borderPaint.setColor(0xFF555555);
            }

            // The stroke is centred on the rectangle edge, so insetting by half its width keeps it
            // inside the view; a 4px stroke is drawn from 2 to width-2.
            float halfStroke = borderPaint.getStrokeWidth() / 2.0f;
            canvas.drawRect(halfStroke, halfStroke, getWidth() - halfStroke, getHeight()
                    - halfStroke, borderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // Selection happens on the first event. Returning false declines the gesture, so the
            // rest of it is not delivered here.
            super.onTouchEvent(event);
            PlaylistView.this.selectItem(this);
            return false;
        }
    }
}
