/*
 * Draws a recording log as stacked rows on a canvas, one row per JSON entry, with a message, an
 * optional type icon and a yellow bar for interruptions. When the question type is not text, a
 * media-assets row sits above the entries and tapping it starts playback. setData must run before
 * drawing, sizing or touch handling, because it builds the paints, the dimensions and the
 * showMedia flag that the other methods read. onDraw places each row from its index, mirrors icons
 * and text to the right edge when the language code is "ar", and finishes with one summary icon at
 * the top: a warning if any interruption was drawn, otherwise a tick.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.norralor.Record.PlayerActivity;
import com.norralor.Record.R;
import com.norralor.Record.interview.AppRegistry;
import com.norralor.Record.util.AppLogger;
import com.norralor.Record.util.LocaleHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordLogView extends View {


    /**
     * Horizontal text inset in pixels, read from resources in setData.
     */
    private int padding;
    private Paint linePaint, textPaint, iconPaint, interruptPaint, mediaTextPaint;
    /**
     * x stays 0. y is reset for each row that has an icon, so after the loop it holds only the
     * last such row's value.
     */
    private Point iconOffset;
    private ArrayList<JSONObject> rows;
    /**
     * Both stay 0 until setData reads them from dimension resources.
     */
    private int rowHeight = 0, mediaRowHeight = 0;
    /**
     * Recomputed on every onDraw from the localized label.
     */
    private float mediaLabelWidth;
    /**
     * Stays null until setData runs.
     */
    private Boolean showMedia;

    public RecordLogView(Context ctx) {
        super(ctx);
        init();
    }

    private void init(){
    }//end init()

    /**
     * Call this before the view is drawn or sized, since it creates the paints and row heights
     * that onDraw and getContentHeight read. The media paint and icon paint exist only when
     * showMedia is true.
     */
    public void setData(ArrayList<JSONObject> _rows, String type) {
        rows = _rows;
        mediaRowHeight = getResources().getDimensionPixelSize(R.dimen.record_log_media_row_height);
        rowHeight = getResources().getDimensionPixelSize(R.dimen.record_log_row_height);
        padding = getResources().getDimensionPixelSize(R.dimen.record_log_msg_padding);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFF343434);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_small_size));
        linePaint = new Paint();
        linePaint.setColor(0xFFDFDFDF);
        linePaint.setStrokeWidth(2.0f);
        interruptPaint = new Paint();
        interruptPaint.setAntiAlias(true);

        // check question type
        showMedia = !"com.norralor.Record.question_type_text".equals(type);
        if(showMedia){
            mediaTextPaint = new Paint();
            mediaTextPaint.setAntiAlias(true);
            mediaTextPaint.setColor(AppRegistry.getColor());
            mediaTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_small_size));
            iconPaint = new Paint();
            iconPaint.setColorFilter(new PorterDuffColorFilter(AppRegistry.getColor(), PorterDuff.Mode.SRC_IN));
        }

        iconOffset = new Point(0, 0);
        invalidate();
    }//end setData()

    /**
     * Allows one row per entry, one header row, and one more row when media is shown. For example,
     * 3 entries with media and a row height of 60 give (3 + 2) × 60 = 300. The media row height is
     * not used here.
     */
    public float getContentHeight(){
        return (rows.size() + (showMedia ? 2 : 1) ) *
                getResources().getDimensionPixelSize(R.dimen.record_log_row_height);
    }

    @Override
    public void onDraw(Canvas c){
        try{
            int iconWidth = 0,
                    index = 0,
                    interruptions = 0;
            // The Arabic layout draws icons and text from the right edge instead of the left.
            Boolean isArabic = LocaleHelper.getLanguageCode(getContext()).equals("ar");
            // check media type
            if(showMedia){
                // Starting at 1 moves the first entry down one slot, below the media row.
                index = 1;
                String msg =  getResources().getString(R.string.record_log_media_assets);
                mediaLabelWidth = mediaTextPaint.measureText(msg);
                // With mediaRowHeight 40, the icon top lands at 55 and the label baseline at 40 ×
                // 1.7 − 2 + 15 = 81.
                float ypos = mediaRowHeight + 15,
                        textYpos = mediaRowHeight * 1.7f - 2 + 15;

                if(isArabic){
                    // draw search icon
                    c.drawBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_fa_search), getWidth() - padding + 7, ypos, iconPaint);
                    c.drawText(msg, getWidth() - mediaLabelWidth - padding - 15,
                            textYpos, mediaTextPaint);
                }else{
                    // draw search icon
                    c.drawBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_fa_search), .2f, ypos, iconPaint);
                    c.drawText(msg, padding, textYpos, mediaTextPaint);
                }
            }//end media


            // loop through rows and draw
            for (JSONObject row : rows) {
                // The index is raised before use, so without media the first entry uses slot 1.
                index++;
                // rowBottom is the y of the divider line, and the row's bar, icon and text are all
                // drawn below it. For example, rowHeight 60 at index 2 on a phone with media gives
                // 120 − 40 − 30 = 50.
                float rowBottom = getResources().getBoolean(R.bool.isTablet) ?
                        rowHeight * index - 20 : rowHeight * index - 40;

                if(!getResources().getBoolean(R.bool.isTablet) && showMedia){
                    rowBottom -= 30;
                }

                // draw bottom row line
                c.drawLine(0, rowBottom, getWidth(), rowBottom, linePaint);


                // log message prefix and row type
                String msg = "", rowType = row.getString("type");
                // icon
                Bitmap icon = null;
                // check type
                if (rowType.equals("0")) {
                    // Only types "0", "2", "3" and "interruption" get a prefix. Any other type is
                    // drawn with its message alone and no icon.
                    msg = getResources().getString(R.string.record_log_started) + ": ";
                    icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_clock);
                } else if (rowType.equals("2")) {
                    msg = getResources().getString(R.string.record_log_complete) + ": ";
                    icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tick);
                } else if (rowType.equals("3")) {
                    msg = getResources().getString(R.string.record_log_uploaded) + ": ";
                    icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_upload);
                } else if (rowType.equals("interruption")) {
                    msg = getResources().getString(R.string.record_log_interrupted) + "! ";

                    // This count decides at the end whether the summary icon is a warning or a
                    // tick.
                    interruptions++;
                    // set gradient
                    LinearGradient gradient = new LinearGradient(0, rowBottom, 0, rowBottom + rowHeight,
                            0xFFFFF573, 0xFFEBC766, Shader.TileMode.CLAMP);
                    // The gradient spans one row height below the divider, matching the rectangle
                    // drawn next.
                    interruptPaint.setShader(gradient);
                    // draw bar
                    c.drawRect(0, rowBottom, getWidth(), rowBottom + rowHeight, interruptPaint);
                }


                // draw icons
                if (icon != null) {
                    // iconWidth carries over after the loop and sets the x of the Arabic summary
                    // tick.
                    iconWidth = icon.getWidth();
                    // Centres the icon vertically in the row. For example, rowHeight 60, an icon
                    // 24 high and rowBottom 50 give 18 + 50 = 68.
                    iconOffset.y = ((rowHeight - icon.getHeight()) / 2) + (int) rowBottom;
                    // mirror icon for arabic
                    if (isArabic) {
                        c.drawBitmap(icon, iconOffset.x + getWidth() - icon.getWidth(),
                                iconOffset.y, null);
                    } else {
                        c.drawBitmap(icon, iconOffset.x, iconOffset.y, null);
                    }
                }//end draw icons.

                // append message, prefix already included
                String[] splitMsg = row.getString("msg").split("\n");
                // Only the first two lines of "msg" are used. The first follows the prefix, the
                // second becomes subMsg, and any further lines are dropped.
                msg += splitMsg[0];

                String subMsg = "";
                if (splitMsg.length > 1) {
                    subMsg = splitMsg[1];
                }


                // draw message text
                float primeBaseY = rowBottom + rowHeight * 0.42f;
                float subBaseY = rowBottom + rowHeight * 0.82f;

                // The right-aligned x is width + padding − text width − 3 × iconWidth. For
                // example, 400 + 16 − 200 − 3 × 24 = 144.
                if (isArabic) {
                    // measure width first, keeping the last icon width for rows without an icon
                    float msgBaseX = (getWidth() + getResources().
                            getDimensionPixelSize(R.dimen.record_log_msg_padding)) -
                            textPaint.measureText(msg) - (iconWidth * 3);

                    // right-align text
                    c.drawText(msg, msgBaseX, primeBaseY, textPaint);
                    float subBaseX = (getWidth() + getResources().
                            getDimensionPixelSize(R.dimen.record_log_msg_padding)) -
                            textPaint.measureText(subMsg) - (iconWidth * 3);
                    c.drawText(subMsg, subBaseX, subBaseY, textPaint);
                } else {
                    c.drawText(msg, getResources().getDimensionPixelSize(R.dimen.record_log_msg_padding),
                            primeBaseY, textPaint);

                    c.drawText(subMsg, getResources().getDimensionPixelSize(R.dimen.record_log_msg_padding),
                            subBaseY, textPaint);
                }
            }


            // draw ticks and warnings
            if (isArabic) {
                // The summary icon is drawn at y 3. With no rows and no interruptions, nothing is
                // drawn.
                if (interruptions > 0) {
                    // draw warning icon, right-aligned by its own width, as rows of interruptions
                    // alone leave iconWidth at 0
                    Bitmap warning = BitmapFactory.decodeResource(getResources(), R.drawable.icon_warning);
                    c.drawBitmap(warning, iconOffset.x + getWidth() - warning.getWidth(), 3, null);
                } else if (rows.size() > 0) {
                    // draw tick icon
                    c.drawBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_tick),
                            iconOffset.x + getWidth() - iconWidth, 3, null);
                }
            } else {
                // In the left-to-right layout, either summary icon sits at x 0.
                if (interruptions > 0) {
                    // draw warning icon
                    c.drawBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_warning),
                            0, 3, null);
                } else if (rows.size() > 0) {
                    // draw tick icon
                    c.drawBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_tick),
                            0, 3, null);
                }
            }
        }
        catch (JSONException ex){
            // A row missing "type" or "msg" throws, and the rows after it are not drawn in this
            // pass.
            AppLogger.log("debug", "invalid_record_log_json=" + ex.getMessage());
        }
    }//end onDraw()

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // open player
        if(showMedia){
            float x = event.getX();
            float y = event.getY();
            // Only ACTION_DOWN is handled. The hit area runs from x 0 to width minus padding, and
            // from y mediaRowHeight to 3 × mediaRowHeight. The hosting context must be a
            // PlayerActivity.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(x > 0 && x < getWidth() - padding &&
                            y > mediaRowHeight && y < mediaRowHeight * 3)
                    ((PlayerActivity)getContext()).startPlayback();
                    break;
            }
        }
        // Returning true consumes every touch, including when no media row exists.
        return true;
    }
}//end RecordLogView
