/*
 * Runs the steps before a recording inside R.id.container. A fresh start adds the preparation
 * fragment with practice, company and servers_tested arguments, pinging the servers if no fastest
 * server is known yet. The camera check replaces it when its button is pressed or when permission
 * requests 0, 1 and 2 have all been granted. A latency_tested event then labels and enables the
 * continue button, which opens RecordActivity. startTime is set in onStart, and after the camera
 * check appears its own startTime is used for the expiry checks.
 */
package com.norralor.Record;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.norralor.Record.dialogs.CameraCheckFragment;
import com.norralor.Record.dialogs.PreparationFragment;

import java.util.Date;

/**
 * Steps from the preparation fragment to the camera check and then to RecordActivity. Each step is
 * gated by isSessionExpired against a start time.
 */
public class PreparationActivity extends BaseActivity {

    /**
     * Null until showCameraCheck runs or onCreate recovers it by tag after recreation;
     * onBackPressed uses that to choose which start time to check.
     */
    public CameraCheckFragment cameraCheckFragment;
    /**
     * savedTime is written only in onMovedToBackground and read in onStart.
     */
    private Date startTime, savedTime;
    /**
     * Each permission flag is set once its request code is granted and is not reset in this class.
     */
    private boolean  firstPermissionGranted = false;
    private boolean secondPermissionGranted = false;
    private boolean thirdPermissionGranted = false;

    private void showCameraCheck () {

        // Clears the keep-screen-on flag that onCreate set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Load camera check fragment
        Bundle args = new Bundle();
        args.putString("companyName", appState.companyName);

        cameraCheckFragment = new CameraCheckFragment();
        cameraCheckFragment.setArguments(args);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The "camera_check_tag" tag lets onCreate find this fragment after the activity is
        // recreated.
        ft.replace(R.id.container, cameraCheckFragment, "camera_check_tag").commit();
    }

    @Override
    public void onEvent(String actionText) {
        // Only latency_tested is handled. The button's label depends on whether the session is
        // practice, and the button is enabled only after this event.
        if ("com.norralor.Record.latency_tested".equals(actionText)) {

            Button continueButton = (Button)findViewById(R.id.continue_btn);

            if (appState.session.isPractice()) {

                continueButton.setText(getString(R.string.practice_preparation_btn));
            } else {

                continueButton.setText(getString(R.string.interview_preparation_btn));
            }

            continueButton.setEnabled(true);
        }
    }

    @Override
    public void onMovedToBackground() {

        super.onMovedToBackground();
        // Keeps the current start time so the next onStart reuses it instead of starting over.
        savedTime = startTime;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Checks expiry after the normal back handling, using the camera check's own start time
        // once that fragment exists.
        if (cameraCheckFragment != null) {
            isSessionExpired(cameraCheckFragment.startTime, this);
        } else {
            isSessionExpired(startTime, this);
        }
    }

    public void onContinue(View continueBtn) {

        // Reads cameraCheckFragment.startTime, so it expects the camera check to have been shown.
        if (!isSessionExpired(cameraCheckFragment.startTime, this)) {
            Intent intent = new Intent(this, RecordActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preparation);

        applyTitle();

        // On recreation the FragmentManager restores the fragments itself, so only the camera
        // check reference is looked up again.
        if (savedInstanceState == null) {
            PreparationFragment preparationFragment;

            //Create warnings fragment
            preparationFragment = new PreparationFragment();

            Bundle args = new Bundle();
            if (appState.session.isPractice()) {
                args.putBoolean("isPractice",true);
            } else {
                args.putBoolean("isPractice", false);
                args.putString("companyName", appState.companyName);
            }

            //check if servers were tested
            if (appState.fastestServer == null) {
                // A null fastestServer means servers haven't been loaded yet. The fragment is told,
                // and loading starts.
                args.putBoolean("servers_tested",false);
                appState.pingServers();
            } else {
                args.putBoolean("servers_tested",true);
            }

            preparationFragment.setArguments(args);

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.container, preparationFragment, "preparation_tag").commit();
        } else {

            cameraCheckFragment = (CameraCheckFragment)getFragmentManager().findFragmentByTag("camera_check_tag");
        }

        /////////////////////////////////////////////////////////////////////////////////////////////
        /////// Screen always on
        /////////////////////////////////////////////////////////////////////////////////////////////
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////// Open camera check screen
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public void onMoveToCameraCheck(View button) {

        if (!isSessionExpired(startTime, this)) {

            showCameraCheck();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // An empty result array or a denial records nothing for that request code.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (requestCode == 0) {
                firstPermissionGranted = true;
            }
            if (requestCode == 1) {
                secondPermissionGranted = true;
            }
            if (requestCode == 2) {
                thirdPermissionGranted = true;
            }
        }

        // Runs on every result, so the camera check is shown by whichever result completes the
        // third grant.
        if (firstPermissionGranted && secondPermissionGranted && thirdPermissionGranted) {

            showCameraCheck();
        }
    }

    @Override
    protected void onStart() {

        super.onStart();

        // Starts a new period unless onMovedToBackground saved one.
        if (savedTime == null) {
            // savedTime is never cleared, so after one move to the background every later onStart
            // restores that same time.
            startTime = new Date();
        } else {
            startTime = savedTime;
        }
    }
}
