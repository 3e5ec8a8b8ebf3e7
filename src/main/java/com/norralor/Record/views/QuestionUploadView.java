/*
 * Shows one question's upload state as a row holding a localized "question N" label, a progress
 * bar and a tick image. The constructor inflates the layout into this view and sets up all three
 * parts, with the bar at 0 and the tick dimmed. setProgress then moves the bar, and markComplete
 * fills it and switches to the full-opacity tick.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norralor.Record.R;
import com.norralor.Record.util.LocaleHelper;

public class QuestionUploadView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView questionNumText;
    private ImageView tickImage;

    public QuestionUploadView(Context ctx, int num){
        super(ctx);

        // inflate layout
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.question_upload_progress, this);

        // set language
        String lang = LocaleHelper.getLanguageCode(getContext());
        // The label string is read from the resources of the context that LocaleHelper returns for
        // the stored language code, so it follows that language.
        Context lCtx = LocaleHelper.setLocale(getContext(), lang);
        Resources res = lCtx.getResources();

        // set name
        questionNumText = (TextView) findViewById(R.id.question_num_text);
        // For example, num 3 gives the localized question word, a space, then "3".
        questionNumText.setText(res.getString(R.string.question) + " " + num);

        // get progress bar
        progressBar = (ProgressBar) findViewById(R.id.question_upload_bar);
        // A maximum of 100 makes the values passed to setProgress percentages.
        progressBar.setMax(100);
        progressBar.setProgress(0);

        // get tick
        tickImage = (ImageView) findViewById(R.id.question_upload_image);
        tickImage.setAlpha(.7f);
        tickImage.setImageResource(R.drawable.tick_dark);
    }

    public void markComplete(){
        progressBar.setProgress(100);
        tickImage.setImageResource(R.drawable.tick);
        tickImage.setAlpha(1.0f);
    }

    /**
     * Expects a value on the 0–100 scale set in the constructor.
     */
    public void setProgress(int num){
        progressBar.setProgress(num);
    }
}
