package com.norralor.Record.views.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralor.Record.R;
import com.norralor.Record.interview.Question;
import com.norralor.Record.util.LocaleHelper;
import com.norralor.Record.views.RecordLogView;

/**
 * Playlist row for one question: its number, essence text, type icon and, for media questions, its
 * attachment log.
 */
public class PlaylistCellView extends FrameLayout {

    private Question question;
    private TextView essenceText, indexText;
    private FrameLayout logPlaceholder;
    private RecordLogView logView;
    private ImageView typeIcon;

    public PlaylistCellView(Context ctx){
        super(ctx);
        // inflate layout
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.playlist_cell, this);

        // create log view with full width
        logView = new RecordLogView(ctx);

        // get elements
        indexText = (TextView)findViewById(R.id.cell_question_index);
        essenceText = (TextView)findViewById(R.id.cell_question_essence);
        logPlaceholder = (FrameLayout) findViewById(R.id.cell_log_placeholder);
        typeIcon = (ImageView) findViewById(R.id.cell_question_type_icon);


        // show dir
        if(LocaleHelper.getLanguageCode(ctx).equals("ar")){
            // Arabic text is aligned to the end of the line.
            essenceText.setGravity(Gravity.END);
        }
    }

    /**
     * setQuestionModel must run first. The log data is reset on every refresh, but the log view is
     * added only while it has no parent, since a view can have just one. Its height is fixed from
     * getContentHeight at that moment and is not updated by later refreshes.
     */
    public void refresh(){
        // set attachments
        if(question.attachments != null){
            logView.setData(question.attachments, question.type);
            // add to view
            if(question.hasMedia && logView.getParent() == null){
                FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Math.round(logView.getContentHeight()));
                logPlaceholder.addView(logView, lParams);
            }
        }


        // show type icon
        if("com.norralor.Record.question_type_media_video".equals(question.type)){
            typeIcon.setImageResource(R.drawable.icon_fa_video);
        }
        else if("com.norralor.Record.question_type_media_image".equals(question.type)){
            typeIcon.setImageResource(R.drawable.icon_fa_image);
        }
        else{
            typeIcon.setImageResource(R.drawable.icon_fa_file_text);
        }
    }

    public void setQuestionModel(Question q){
        question = q;
        // order is zero-based and the shown index is one-based; e.g. order 0 shows "1".
        indexText.setText("" + (question.order + 1));
        essenceText.setText(question.essence);
        refresh();
    }
}//end class
