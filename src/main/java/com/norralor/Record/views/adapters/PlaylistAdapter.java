package com.norralor.Record.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norralor.Record.interview.Question;

import java.util.ArrayList;

/**
 * One PlaylistCellView per question, built like the tabs of the player screen and kept for that
 * question. Each row has its own view type, so a list only hands a row back its own cell.
 */
public class PlaylistAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Question> questions;
    private ArrayList<PlaylistCellView> cells;

    public PlaylistAdapter(Context ctx, ArrayList<Question> questions) {
        context = ctx;
        this.questions = questions;
        cells = new ArrayList<PlaylistCellView>();
    }

    @Override
    public int getCount() {
        return questions.size();
    }//end

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }//end

    @Override
    public long getItemId(int position) {
        return position;
    }//end

    @Override
    public int getViewTypeCount() {
        return Math.max(1, questions.size());
    }//end

    @Override
    public int getItemViewType(int position) {
        return position;
    }//end

    @Override
    public View getView(int position, View cell, ViewGroup parent) {
        // Cells are built in order, so every earlier row has its cell already.
        while (cells.size() <= position) {
            Question question = questions.get(cells.size());
            PlaylistCellView cellView = new PlaylistCellView(context);
            question.hasMedia = true;
            cellView.setQuestionModel(question);
            cells.add(cellView);
        }
        return cells.get(position);
    }//end

    /**
     * Drops the cells and the questions; the adapter is not used afterwards.
     */
    public void release() {
        cells.clear();
        questions = new ArrayList<Question>();
        context = null;
    }//end
}
