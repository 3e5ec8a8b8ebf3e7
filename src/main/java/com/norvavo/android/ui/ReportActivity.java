/*
 * Base class for report screens: subclasses supply theme, layout, title and menu resources plus
 * clearReport and sendReport, and this class wires them into onCreate and the send and discard
 * menu items. onCreate finishes at once when the injector is not ready. The static startActivity
 * helpers launch a report screen; if it is missing from the manifest they log and toast a message
 * and re-enable the shake detector.
 */
package com.norvavo.android.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;

/**
 * An abstract activity for report screens that handles the send and discard menu actions.
 */
public abstract class ReportActivity extends Activity implements View.OnFocusChangeListener {

  public static final String TAG = ReportActivity.class.getSimpleName();

  abstract void clearReport();

  abstract int getLayoutId();

  abstract int getMenuId();

  abstract int getThemeId();

  abstract int getTitleId();

  /**
   * Hook run after the menu is inflated; the default leaves it unchanged.
   */
  void modifyOptionsMenu(Menu menu) {}

  protected static void startActivity(Context context, Class<? extends Activity> activityClass) {
    // Same as the three-argument form with no extras.
    startActivity(context, activityClass, new Bundle());
  }

  protected static void startActivity(Context context, Class<? extends Activity> activityClass, Bundle bundle) {
    Intent startIntent = new Intent(context, activityClass);
    // NEW_TASK lets a non-activity Context launch the screen, SINGLE_TOP reuses an instance
    // already on top instead of stacking another, and NO_ANIMATION suppresses the transition.
    startIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startIntent.putExtras(bundle);
    try {
      context.startActivity(startIntent);
    } catch (ActivityNotFoundException e) {
      String text = context.getString(R.string.applause_wrong_manifest, activityClass.getSimpleName());
      LibLog.log(text);
      Toast.makeText(context, text, Toast.LENGTH_LONG).show();
      DaggerInjector.get().getShakeDetector().enable();
    }
  }

  @Override
  protected void onCreate(Bundle bundle) {
    // The theme is applied before super.onCreate so it takes effect for the window.
    setTheme(getThemeId());
    super.onCreate(bundle);
    if (!DaggerInjector.isReady()) {
      finish();
      return;
    }
    // Status bar colouring needs API 21 or later; older devices keep the default bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(getResources().getColor(R.color.applause_falcon_dark));
    }
    setContentView(getLayoutId());
    setTitle(getTitleId());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(getMenuId(), menu);
    modifyOptionsMenu(menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Only losing focus hides the soft keyboard, using the window token of the view that lost it.
    if (!hasFocus) {
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    if (item.getItemId() == R.id.applause_send_report) {
      sendReport();
    } else if (item.getItemId() == R.id.applause_discard_report) {
      // Discard clears the subclass's report before closing, so nothing is kept for the next
      // visit.
      clearReport();
      finish();
    } else {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rebuilds the menu on every resume, so onCreateOptionsMenu and modifyOptionsMenu run again.
    invalidateOptionsMenu();
  }

  abstract void sendReport();
}
