/*
 * Shows one attachment full screen: a video plays in a VideoView with media controls, an image in
 * edit mode is drawn in an OverlayLayout, and any other image loads asynchronously into a plain
 * ImageView. The attachment and the edit and delete flags arrive as intent extras built by
 * getStartIntent. Back or the save item stores a drawn overlay as the result; confirming the
 * delete dialog returns a delete result instead. Lifecycle callbacks branch on type and edit mode
 * because overlayLayout and videoView exist only in their own paths.
 */
package com.norvavo.android.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.norvavo.android.R;
import com.norvavo.android.dialog.DeleteScreenshotDialog;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.report.BitmapCompressor;
import com.norvavo.android.ui.operations.AddAttachmentOperationsImpl;
import com.norvavo.android.ui.overlay.OverlayLayout;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;
import com.norvavo.android.util.Files;
import com.norvavo.android.util.bitmap.BitmapUtils;

import javax.inject.Inject;

import java.io.File;

public class ScreenshotEditorActivity extends Activity implements OverlayLayout.UiOperations {
  /**
   * The only id passed to showDialog; onCreateDialog ignores the id and always builds the delete
   * dialog.
   */
  private static final int DELETE_DIALOG_ID = 1337;
  public static final String EDIT = "edit";
  public static final String DELETE = "delete";
  public static final String EXTRA_ATTACHMENT = "report_item";
  /**
   * Bundle key for the video playback position in milliseconds, saved in onSaveInstanceState and
   * sought to on restore.
   */
  public static final String BUNDLE_SEEK = "seek";
  @Inject
  LocalAsyncImageLoader imageLoader;
  @Inject
  NavigationCenter navigationCenter;
  @Inject
  BitmapUtils bitmapUtils;
  VideoView videoView;
  ImageAttachmentModel attachment;
  boolean inEditMode;
  boolean canDelete;
  ImageView screenshotImageView;
  OverlayLayout overlayLayout;
  ActionBar actionBar;

  /**
   * Async loader callback; it sets the bitmap on screenshotImageView, which exists only in the
   * non-edit image path.
   */
  LocalAsyncImageLoader.LoadNotify loadNotify
              = new LocalAsyncImageLoader.LoadNotify() {
    @Override
    public void onImageLoaded(Bitmap bitmap, String cacheKey) {
      screenshotImageView.setImageBitmap(bitmap);
    }
  };

  /**
   * overlayLayout is created only here, for images in edit mode. Every later use of it is guarded
   * by the image type and inEditMode.
   */
  private void createImageEditor() {
    setTitle(R.string.applause_edit_screenshot);
    if (inEditMode) {
      overlayLayout = new OverlayLayout(this);
      overlayLayout.setUiOperations(this);
      overlayLayout.setImageFiles(attachment.getScreenshotFile(), attachment.getOverlayFile());
      setContentView(overlayLayout.getContentView());
    } else {
      screenshotImageView = new ImageView(this);
      imageLoader.loadOriginal(attachment.getScreenshotFile(), loadNotify);
      setContentView(screenshotImageView);
    }
    // Orientation follows the screenshot file, as reported by bitmapUtils, in both image modes;
    // videos keep the default.
    setOrientation(attachment);
  }

  /**
   * The video path comes from the screenshot file accessor; playback starts in onResume, not here.
   */
  private void createVideoEditor() {
    setTitle(R.string.applause_edit_video);
    setContentView(R.layout.applause_video_player);
    videoView = (VideoView)findViewById(R.id.applause_video_view);
    MediaController videoController = new MediaController(this);
    videoView.setMediaController(videoController);
    videoController.setAnchorView(videoView);
    Uri video = Uri.fromFile(attachment.getScreenshotFile());
    videoView.setVideoURI(video);
  }

  public static Intent getStartIntent(Context context, ImageAttachmentModel attachment, boolean inEditMode, boolean canDelete) {
    Intent intent = new Intent(context, ActivityWrapper.getScreenshotEditorActivityClass(context));
    intent.putExtra(EXTRA_ATTACHMENT, attachment);
    intent.putExtra(DELETE, canDelete);
    intent.putExtra(EDIT, inEditMode);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return intent;
  }

  private void setOrientation(ImageAttachmentModel attachment) {
    setRequestedOrientation(bitmapUtils.getScreenOrientation(attachment.getScreenshotFile()));
  }

  protected static void startActivity(Context context, ImageAttachmentModel attachment, boolean inEditMode, boolean canDelete) {
    Intent startIntent = getStartIntent(context, attachment, inEditMode, canDelete);
    try {
      context.startActivity(startIntent);
    } catch (ActivityNotFoundException e) {
      String text = String.format("Activity %s not found in AndroidManifest.xml - did you forget to add it?",
        ScreenshotEditorActivity.class.getSimpleName());
      LibLog.log(text);
      Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
  }

  void deleteScreenshot() {
    // The delete action tells this result apart from the save result, which carries the same
    // attachment extra.
    Intent intent = new Intent(AddAttachmentOperationsImpl.ACTION_DELETE_ATTACHMENT);
    intent.putExtra(AddAttachmentOperationsImpl.EXTRA_ATTACHMENT, attachment);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void onBackPressed() {
    // Only an editable image has an overlay; saving sets the result before super finishes the
    // activity, so the result is delivered.
    if (ImageAttachmentModel.Type.IMAGE == attachment.getType() && inEditMode) {
      saveOverlay();
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(R.style.applause_editor_theme);
    super.onCreate(savedInstanceState);
    // Without a ready injector the injected fields cannot be filled, so the screen closes before
    // reading any extras.
    if (!DaggerInjector.isReady()) {
      finish();
      return;
    }
    DaggerInjector.get().inject(this);
    actionBar = getActionBar();
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
    attachment = getIntent().getParcelableExtra(EXTRA_ATTACHMENT);
    // Both flags default to true when the extra is absent.
    inEditMode = getIntent().getBooleanExtra(EDIT, true);
    canDelete = getIntent().getBooleanExtra(DELETE, true);
    // Any type other than VIDEO takes the image path.
    if (attachment.getType() == ImageAttachmentModel.Type.VIDEO) {
      createVideoEditor();
    } else {
      createImageEditor();
    }
  }

  @Override
  protected Dialog onCreateDialog(int id, Bundle args) {
    return new DeleteScreenshotDialog(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.applause_editor_menu, menu);
    if (!canDelete) {
      // Without delete permission the discard item is removed, so the delete dialog cannot be
      // opened from the menu.
      menu.removeItem(R.id.applause_editor_discard_action);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    if (item.getItemId() == R.id.applause_editor_discard_action) {
      showDialog(DELETE_DIALOG_ID, new Bundle());
    } else if (item.getItemId() == R.id.applause_editor_save_action) {
      // Save reuses the back path, so the overlay is stored and the activity closes the same way.
      onBackPressed();
    } else {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  @Override
  protected void onPause() {
    // Same guard as onResume, so bitmap loading is stopped only where it was started.
    if (ImageAttachmentModel.Type.IMAGE == attachment.getType() && inEditMode) {
      overlayLayout.stopLoadingBitmaps();
    }
    super.onPause();
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
    super.onPrepareDialog(id, dialog, args);
    final DeleteScreenshotDialog deleteScreenshotDialog = (DeleteScreenshotDialog)dialog;
    // Re-attached each time the dialog is about to show; confirming dismisses it before the
    // activity finishes with the delete result.
    deleteScreenshotDialog.setPositiveButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        deleteScreenshotDialog.dismiss();
        deleteScreenshot();
      }
    });
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // videoView exists only for videos, so images skip the seek.
    if (attachment.getType() == ImageAttachmentModel.Type.VIDEO) {
      videoView.seekTo(savedInstanceState.getInt(BUNDLE_SEEK));
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    switch (attachment.getType()) {
      case IMAGE:
        if (inEditMode) {
          overlayLayout.startLoadingBitmaps();
        }
        break;
      case VIDEO:
        videoView.start();
        break;
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (attachment.getType() == ImageAttachmentModel.Type.VIDEO) {
      // Stores the current playback position so a recreated activity resumes from it.
      outState.putInt(BUNDLE_SEEK, videoView.getCurrentPosition());
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  void saveOverlay() {
    Bitmap bitmap = overlayLayout.getOverlayBitmap();
    // A null overlay bitmap leaves the result as it was, so no save intent is sent.
    if (bitmap != null) {
      // The overlay path is set on the attachment before it goes into the intent, while
      // compression to that file runs on the image executor and may still be in progress when the
      // result arrives.
      File overlayFile = Files.createOverlayFile(attachment.getScreenshotPath());
      attachment.setOverlayPath(overlayFile.getAbsolutePath());
      BitmapCompressor bitmapCompressor = new BitmapCompressor(bitmap, overlayFile);
      DaggerInjector.get().getImageExecutor().execute(bitmapCompressor);
      Intent intent = new Intent(AddAttachmentOperationsImpl.ACTION_SAVE_OVERLAY);
      intent.putExtra(AddAttachmentOperationsImpl.EXTRA_ATTACHMENT, attachment);
      setResult(RESULT_OK, intent);
    }
  }

  @Override
  public void toggleActionBar() {
    // Each call flips the action bar between shown and hidden.
    if (actionBar.isShowing()) {
      actionBar.hide();
    } else {
      actionBar.show();
    }
  }
}
