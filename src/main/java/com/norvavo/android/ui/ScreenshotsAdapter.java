/*
 * Builds the views for a strip of screenshot attachments, with an optional add button placed
 * before them. When showAddButton is true, slot 0 is the add button and every attachment index is
 * shifted up by one. Attachment slots get a ScreenshotElementView, which receives both its
 * attachment and the edit callbacks.
 */
package com.norvavo.android.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.ui.operations.AddAttachmentOperations;
import com.norvavo.android.ui.operations.EditAttachmentOperations;

import java.util.List;

/**
 * The adapter for the screenshot elements.
 * When enabled, an add button is shown first, followed by one element per attachment.
 */
@SuppressLint("ViewHolder")
public class ScreenshotsAdapter implements View.OnClickListener {

    LayoutInflater inflater;
    boolean showAddButton;

    AddAttachmentOperations operations;
    /**
     * Kept as passed in, so getCount follows any later change to this list's size.
     */
    List<ImageAttachmentModel> items;

    private EditAttachmentOperations editAttachmentOperations;

    public ScreenshotsAdapter(EditAttachmentOperations editAttachmentOperations, AddAttachmentOperations addAttachmentOperations, List<ImageAttachmentModel> items, boolean showAddButton) {
        this.editAttachmentOperations = editAttachmentOperations;
        this.operations = addAttachmentOperations;
        this.items = items;
        this.showAddButton = showAddButton;
        this.inflater = DaggerInjector.get().getLayoutInflater();
    }


    public int getCount() {
        // Example: three attachments with the add button gives 4 slots; without it, 3.
        return items.size() + (showAddButton() ? 1 : 0);
    }

    public View getView(int position, ViewGroup parent) {
        // Each call inflates a fresh view, because no recycled view is accepted.
        View v = null;
        if (showAddButton() && position == 0) {
            v = inflater.inflate(R.layout.applause_problem_add_screenshot, parent, false);
            v.setOnClickListener(this);
         }
        else {
            // Example: with the add button, position 2 maps to attachment 1.
            int positionAtAttachment = showAddButton() ? position-1 : position;
            // The cast requires the layout's root to be a ScreenshotElementView, or a
            // ClassCastException follows.
            ScreenshotElementView screenshotView = (ScreenshotElementView) inflater.inflate(R.layout.applause_screenshot_element, parent, false);
            v = screenshotView;
            screenshotView.setAttachment(items.get(positionAtAttachment));
            screenshotView.setEditAttachmentOperations(editAttachmentOperations);
        }
        return v;
    }

	@Override
	public void onClick(View v) {
        // Every click this adapter receives comes from the add button, so the view argument is
        // ignored.
        operations.onAddButtonClicked();
	}

	boolean showAddButton() {
		return showAddButton;
	}
}
