package com.norvavo.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.db.DbInterface;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.session.TestCycle;
import com.norvavo.android.ui.TestCycleListAdapter;

import javax.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the tester pick the test cycle the session reports to. The chosen cycle is written to the
 * sessions table. With no cycles (for instance when identify failed) it only says so.
 */
@SuppressLint("ViewConstructor")
public class TestCycleDialog extends ApplauseDialog implements AdapterView.OnItemClickListener {

    @Inject AppInfo appInfo;
    @Inject DbInterface dao;

    List<TestCycle> testCycles = new ArrayList<TestCycle>();

    public TestCycleDialog(Context context) {
        super(context, R.layout.applause_test_cycle_dialog);
        // The members injector chains to ApplauseDialog's, so its fields are set again too.
        DaggerInjector.get().inject(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TestCycle testCycle = testCycles.get(position);
        dao.updateTestCycle(testCycle);
        dismiss();
    }

    /**
     * A null list is shown like an empty one.
     */
    public void show(List<TestCycle> cycles) {
        testCycles = cycles != null ? cycles : new ArrayList<TestCycle>();

        TextView title = (TextView) findViewById(R.id.applause_test_cycle_dialog_title);
        title.setText(context.getString(R.string.applause_test_cycle_dialog_title, appInfo.getName()));

        ListView list = (ListView) findViewById(R.id.applause_test_cycle_dialog_list);
        list.setAdapter(new TestCycleListAdapter(context, testCycles));
        list.setOnItemClickListener(this);
        list.setVisibility(testCycles.isEmpty() ? View.GONE : View.VISIBLE);

        findViewById(R.id.applause_test_cycle_dialog_empty)
                .setVisibility(testCycles.isEmpty() ? View.VISIBLE : View.GONE);

        findViewById(R.id.applause_test_cycle_dialog_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        show();
    }
}
