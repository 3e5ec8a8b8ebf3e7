package com.norvavo.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.ui.operations.EditAttachmentOperations;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;

/**
 * A UI element created by a {@link ScreenshotsAdapter} that represents a single {@link ImageAttachmentModel}.
 * During {@link #setAttachment(ImageAttachmentModel)} the screenshot (or video thumbnail) and overlay
 * are loaded asynchronously and presented in {@link #screenshotSmall} and {@link #screenshotOverlay}
 * when {@link LocalAsyncImageLoader.LoadNotify#onImageLoaded(android.graphics.Bitmap, String)} is called.
 * Clicking these views passes the attachment to the {@link EditAttachmentOperations}.
 */
public class ScreenshotElementView extends LinearLayout implements View.OnClickListener {


	/**
	 * Set through setEditAttachmentOperations and read by onClick.
	 */
	EditAttachmentOperations operations;
	View screenshotLoader;
	View screenshotContainer;
	ImageView screenshotSmall;
	ImageView screenshotOverlay;

	ImageView videoPlayButton;
	ImageAttachmentModel attachment;

	public ScreenshotElementView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		screenshotSmall = (ImageView) findViewById(R.id.applause_screenshot_small);
		screenshotOverlay = (ImageView) findViewById(R.id.applause_screenshot_overlay);
		screenshotContainer = findViewById(R.id.applause_screenshot_container);
		screenshotLoader = findViewById(R.id.applause_screenshot_loader);
		videoPlayButton = (ImageView) findViewById(R.id.applause_video_play_button);
		videoPlayButton.setImageLevel(1000);
	}
	
	/**
	 * Set the {@link ImageAttachmentModel} that this view is representing.
	 * Upon calling this the images are loaded asynchronously.
	 */
	public void setAttachment(ImageAttachmentModel attachment) {
		this.attachment = attachment;
		loadImages();
	}

	/**
	 * Video attachments load only a thumbnail of the screenshot path. Other attachments load the
	 * screenshot and the overlay scaled, each only if its view was found in the layout. Every load
	 * reports to the same loadNotify.
	 */
	private void loadImages() {
		LocalAsyncImageLoader loader = DaggerInjector.get().getLocalAsyncImageLoader();
		if (attachment.getType() == ImageAttachmentModel.Type.VIDEO) {
			loader.loadThumbnail(attachment.getScreenshotPath(), loadNotify);
	
		}
		else {
			if (screenshotSmall != null) {
				loader.loadScaled(attachment.getScreenshotPath(), loadNotify);
			}

			if (screenshotOverlay != null) {
				loader.loadScaled(attachment.getOverlayPath(), loadNotify);
			}

		}
	}

	/**
	 * Set the {@link EditAttachmentOperations} that receive the attachment when this view is clicked.
	 */
	public void setEditAttachmentOperations(EditAttachmentOperations operations) {
        this.operations = operations;
	}

	/**
	 * Shared by every load started in loadImages. The returned path decides which image view gets
	 * the bitmap.
	 */
	LocalAsyncImageLoader.LoadNotify loadNotify = new LocalAsyncImageLoader.LoadNotify() {

		@Override
		public void onImageLoaded(Bitmap bitmap, final String path) {
			// Hidden on the first result, whichever image it carries.
			screenshotLoader.setVisibility(View.GONE);
			// The screenshot path is checked first, so if both paths are equal only
			// screenshotSmall is set. A path matching neither sets no image.
			if (attachment.getScreenshotPath().equals(path)) {
				screenshotSmall.setImageBitmap(bitmap);
			}
			else if (path.equals(attachment.getOverlayPath())) {
				screenshotOverlay.setImageBitmap(bitmap);
			}
			// Listeners are attached only once an image has arrived, so the element cannot be
			// clicked before then.
			screenshotContainer.setOnClickListener(ScreenshotElementView.this);

            videoPlayButton.setOnClickListener(ScreenshotElementView.this);
			videoPlayButton.setVisibility(
					(attachment.getType() == ImageAttachmentModel.Type.VIDEO) ? View.VISIBLE : View.GONE);
		}
		
	};

	/**
	 * The container and the play button both end here and pass the current attachment on.
	 */
	@Override
	public void onClick(View v) {
		operations.edit(attachment);
	}

	@Override
	protected void onDetachedFromWindow() {
		loadNotify = null;
		super.onDetachedFromWindow();
	}

	
}
