/*
 * An activity for writing a problem report, built on ReportActivity, to which it supplies layout,
 * menu, theme and title resources. The report lives in the injected BugModel, and clearReport
 * empties both that model and the injected bitmap cache. onCreate finishes at once when the
 * injector is not ready and otherwise injects the fields. sendReport puts a clone of the bug into
 * the session and clears the report, while the back button clears it without sending anything.
 */
package com.norvavo.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.ui.operations.AddAttachmentOperationsImpl;
import com.norvavo.android.ui.util.SmallBitmapCache;

import javax.inject.Inject;

public class ProblemActivity extends ReportActivity {

    public static final String TAG = ProblemActivity.class.getSimpleName();

    @Inject
    BugModel bug;

    @Inject
    SmallBitmapCache bitmapCache;

    public static void start(Context context) {
        // The class to start is looked up through ActivityWrapper for this context rather than
        // fixed to this class.
        startActivity(context, ActivityWrapper.getProblemActivityClass(context));
    }

    @Override
    void clearReport() {
        bitmapCache.evictAll();
        bug.clear();
    }

    @Override
    int getLayoutId() {
        return R.layout.applause_problem_new;
    }

    @Override
    int getMenuId() {
        return R.menu.applause_problem_menu;
    }

    /**
     * Builds a new AddAttachmentOperationsImpl on each call, so the menu click and the result
     * handling use separate instances.
     */
    AddAttachmentOperationsImpl getOperations() {
        return new AddAttachmentOperationsImpl(this);
    }

    @Override
    int getThemeId() {
        return R.style.applause_problem_theme;
    }

    @Override
    int getTitleId() {
        return R.string.applause_problem_header_title;
    }

    @Override
    void modifyOptionsMenu(Menu menu) {
        super.modifyOptionsMenu(menu);

        // take care of the "limit reached" case
        MenuItem attachFile = menu.findItem(R.id.applause_attach_file);

        // The attach item is removed once the bug is no longer below its attachment limit; a menu
        // without that item is left unchanged.
        if (attachFile != null && !bug.isBelowLimit()) {
            menu.removeItem(attachFile.getItemId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getOperations().processResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The report is cleared before the back navigation, so leaving this way discards what was
        // entered.
        clearReport();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (!DaggerInjector.isReady()) {
            // we can't work without Dagger. Make sure that Dagger is injected
            // into the application class.
            finish();
            return;
        }

        DaggerInjector.get().inject(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.applause_attach_file) {
            getOperations().onAddButtonClicked();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    void sendReport() {
        // A title made only of whitespace counts as missing. For "  ", isEmpty is false but trim
        // gives length 0, so the toast is shown.
        if (!TextUtils.isEmpty(bug.getTitle()) && bug.getTitle().trim().length() != 0) {
            BugModel bugDispatched = (BugModel) bug.clone();
            DaggerInjector.get().getSession().put(bugDispatched);
            Log.e(TAG, "session dispatched");

            clearReport();
            finish();
        } else {
            // no title entered
            Toast.makeText(this, R.string.applause_problem_toast_no_message, Toast.LENGTH_LONG).show();
        }
    }
}
