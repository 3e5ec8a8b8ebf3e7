/*
 * Lists TestCycle objects, creating one TestCycleAdapterRow per visible slot and reusing recycled
 * rows through convertView. Item ids come from each cycle's getId.
 */
package com.norvavo.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvavo.android.R;
import com.norvavo.android.session.TestCycle;

import java.util.List;

/**
 * An adapter to render a list of test cycles
 *
 */
public class TestCycleListAdapter extends BaseAdapter {
    private final static String TAG = TestCycleListAdapter.class.getSimpleName();

    private final LayoutInflater layoutInflater;
    /**
     * Kept as passed in, so the count and items follow later changes to this list.
     */
    private List<TestCycle> cycles;
    
    
    public TestCycleListAdapter(Context context, List<TestCycle> cycles) {
        layoutInflater = LayoutInflater.from(context);
        this.cycles = cycles;
    }

    @Override
    public int getCount() {
        return cycles.size();
    }

    @Override
    public Object getItem(int position) {
        return cycles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return cycles.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TestCycleAdapterRow cycleRow = null;
        if (convertView == null) {
            // With attachToRoot false, the parent's layout params apply but the row is not added
            // to it; the list does that itself.
            cycleRow = (TestCycleAdapterRow) layoutInflater.inflate(R.layout.applause_testcycle, parent, false);
        }
        else {
            // The cast requires every recycled view to be a row produced by this adapter.
            cycleRow = (TestCycleAdapterRow) convertView;
        }
        
        TestCycle cycle = cycles.get(position);
        cycleRow.setTestCycle(cycle);

        return cycleRow;
    }

}
