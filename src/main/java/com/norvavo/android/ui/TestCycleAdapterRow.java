package com.norvavo.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvavo.android.session.TestCycle;

/**
 * One row of a test cycle list: the root of the applause_testcycle layout, showing the cycle's
 * name.
 */
public class TestCycleAdapterRow extends TextView {

    TestCycle testCycle;

    public TestCycleAdapterRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTestCycle(TestCycle testCycle) {
        this.testCycle = testCycle;
        setText(testCycle.getName());
    }
}
