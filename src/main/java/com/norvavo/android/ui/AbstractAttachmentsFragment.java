/*
 * Builds the attachments view from a layout. When the current test cycle is valid, the view also
 * shows that cycle's name. The adapter is rebuilt on the injector's handler each time the image
 * operation manager calls back, and once on every resume. The fragment registers itself as that
 * callback on resume and clears the registration on pause. The bug variant allows delete, allows
 * edit except for videos, and passes the bug's limit flag. The feedback variant disables both
 * actions and passes false.
 */
package com.norvavo.android.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.db.DbInterface;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.logic.ImageOperationManager;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.session.TestCycle;
import com.norvavo.android.ui.operations.AddAttachmentOperationsImpl;
import com.norvavo.android.ui.operations.EditAttachmentOperations;

import javax.inject.Inject;

/**
 * Shows the current report's attachments in a horizontal list and rebuilds the list whenever an
 * image operation finishes while it is resumed, and on resume. Subclasses choose the adapter.
 */
public abstract class AbstractAttachmentsFragment extends Fragment implements ImageOperationManager.Callback {

    public HorizontalList horizontalListView;
    public TextView testCycleTextView;

    @Inject public ImageOperationManager imageOperationManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onResume uses imageOperationManager.
        DaggerInjector.get().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.applause_report_preview_fragment, container, false);

        horizontalListView = (HorizontalList) view.findViewById(R.id.applause_report_attachments_list);
        testCycleTextView = (TextView) view.findViewById(R.id.applause_report_test_cycle_name);
        DbInterface dbInterface = DaggerInjector.get().getDbInterface();
        final TestCycle currentTestCycle = dbInterface.getCurrentTestCycle();
        // For an invalid cycle the text view keeps whatever visibility the layout gives it.
        if (currentTestCycle.isValid()) {
            testCycleTextView.setVisibility(View.VISIBLE);
            testCycleTextView.setText(getString(R.string.applause_report_attachments_test_cycle_label, currentTestCycle.getName()));
        }
        return view;
    }

    protected abstract ScreenshotsAdapter getScreenshotsAdapter();

    @Override
    public void onImageOperationFinished() {
        // The rebuild runs later on the handler's thread, not on the caller's. Each run creates a
        // new adapter from the current data.
        DaggerInjector.get().getHandler().post(new Runnable() {
            @Override
            public void run() {
                horizontalListView.setAdapter(getScreenshotsAdapter());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt before registering, so changes made while paused, when no callback
        // was registered, still show up.
        onImageOperationFinished();
        imageOperationManager.register(this);
    }

    @Override
    public void onPause() {
        // No updates while paused; onResume rebuilds the adapter and registers again.
        imageOperationManager.register(null);
        super.onPause();
    }

    /**
     * Attachments fragment for bug reports.
     */
    public static class ProblemAttachmentsFragment extends AbstractAttachmentsFragment {

        @Override
        protected ScreenshotsAdapter getScreenshotsAdapter() {
            // Called on every rebuild, so the bug and its attachments are read again each time.
            BugModel bug = DaggerInjector.get().getBug();
            EditAttachmentOperations editAttachmentOperations = new EditAttachmentOperations(getActivity()) {
                @Override
                public boolean isDeleteEnabled() {
                    return true;
                }

                @Override
                public boolean isEditEnabled(ImageAttachmentModel model) {
                    // Videos get no edit action. Every other type can be edited.
                    return model.getType() != ImageAttachmentModel.Type.VIDEO;
                }

            };
            AddAttachmentOperationsImpl addAttachmentOperations = new AddAttachmentOperationsImpl(getActivity());
            return new ScreenshotsAdapter(editAttachmentOperations, addAttachmentOperations,
                    bug.getAttachments(), bug.isBelowLimit());
        }
    }

    /**
     * Attachments fragment for the feedback activity.
     */
    public static class FeedbackAttachmentsFragment extends AbstractAttachmentsFragment {
        @Override
        protected ScreenshotsAdapter getScreenshotsAdapter() {
            EditAttachmentOperations editAttachmentOperations = new EditAttachmentOperations(getActivity()) {
                @Override
                public boolean isDeleteEnabled() {
                    return false;
                }

                @Override
                public boolean isEditEnabled(ImageAttachmentModel model) {
                    return false;
                }
            };
            AddAttachmentOperationsImpl addAttachmentOperations = new AddAttachmentOperationsImpl(getActivity());
            // Passes false for the flag that the bug variant fills from isBelowLimit.
            return new ScreenshotsAdapter(editAttachmentOperations, addAttachmentOperations,
                    DaggerInjector.get().getFeedback().getAttachments(), false);
        }
    }
}
