/*
 * A View that paints a snapshot of a TextureView in place of drawing itself; draw never calls
 * super.draw, so no background of its own is painted. setView captures the texture's bitmap once,
 * draw paints that snapshot at the texture's position in the window, and recycle frees it, after
 * which draw paints nothing until setView is called again.
 */
package com.norvavo.android.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.TextureView;
import android.view.View;

public class TextureViewWrapper extends View {

  private TextureView view;
  private Bitmap viewBitmap;

  public TextureViewWrapper(Context context) {
    super(context);
  }

  @SuppressLint("MissingSuperCall") @Override public void draw(Canvas canvas) {
    if (view != null && viewBitmap != null) {
      int[] windowLocation = new int[2];
      view.getLocationInWindow(windowLocation);
      int left = windowLocation[0];
      int top = windowLocation[1];

      canvas.drawBitmap(viewBitmap, left, top, null);
    }
  }

  public TextureView getView() {
    return view;
  }

  public void recycle() {
    if (viewBitmap != null) {
      viewBitmap.recycle();
      viewBitmap = null;
    }
  }

  public void setView(TextureView view) {
    this.view = view;
    viewBitmap = view.getBitmap();
  }
}
