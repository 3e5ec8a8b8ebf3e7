/*
 * Coordinates one recorded interview: it parses the server's settings, user and interview JSON
 * into public fields, prepares a storage directory and a per-login JSON state file, and turns
 * camera recorder codes into toasts, dialogs or exits. The usual order is loadLogin or
 * parseSettings (sets apiKey and loginCode and opens the log file), then parseInterview, which
 * fills the fields and server list and calls prepareRecording to restore saved state and pick
 * recordDir before raising an initialised or storage-error event. Answers flow through goToStep or
 * refreshState into updateView, which hands the next prepared question to apiClient for upload.
 * saveAndClose writes the state file, releases the camera and sends the log; it runs on logout,
 * and on an uncaught exception once ApiRequest.apiKey and jsonFile are set.
 */
package com.norralor.Record.interview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import com.norralor.Record.R;
import com.norralor.Record.RecordApplication;
import com.norralor.Record.config.ApiClient;
import com.norralor.Record.config.ApiRequest;
import com.norralor.Record.config.ResultCallback;
import com.norralor.Record.util.AesCrypto;
import com.norralor.Record.util.AppLogger;
import com.norralor.Record.util.DialogHelper;
import com.norralor.Record.util.LocaleHelper;
import com.norralor.Record.util.StorageUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterviewSession {

    public ApiClient apiClient;
    /**
     * The recorder gets this object so it can report back through handleRecorderCode.
     */
    public CameraRecorder controller = new CameraRecorder(this);
    public InterviewState session = new InterviewState();
    public Context context;

    private File cacheDir, dataDir;
    private File recordDir;
    private File jsonFile; // local timestamps json
    private File credentialsFile; // local credentials json
    private File snapshotFile; // currently recorded snapshot
    public ServerEndpoint fastestServer;
    private AlertDialog permissionDialog;
    /**
     * Counts endpoints that have reported during pingServers; onLogout resets it so a later round
     * counts from zero.
     */
    private int serversTested = 0;
    public String deviceInfo;

    /**
     * Settings, filled by parseSettings, parseTimeZone and parseInterview; they stay null until
     * those run.
     */
    public String enableStrictPasswords, remainingLoginAttempts, locale, timeZone, timeZoneIdentifier, timeZoneDescription, timeZoneAbbreviation;
    public String apiKey, loginCode, companyName, companyDescription, webAddress, companyEmail, email, logoUrl, terms;
    public Boolean suspendedUser, timeZonesChoicePerCandidate;
    public int color, minPasswordLength;
    public Bitmap logoBitmap;
    public boolean registerRequired, blacklisted;

    public String interviewId, competitionId, userId, userState, userName, userPhoneNumber, title, interviewDescription, sessionTimeoutMinutes;
    public String interviewCode, password;
    public ArrayList<MediaAssets> introVideos;
    public ArrayList<ServerEndpoint> servers;
    public ArrayList<TimeZoneInfo> timeZones;
    public boolean clearInterview, playbackInterview, debugMode;

    /**
     * Runs before any settings exist, so apiKey is still null and loadCredentials reads only the
     * stored code and password here.
     */
    public InterviewSession(RecordApplication app) {
        context = app.getApplicationContext();

        AppLogger.configure("hh:mm:ss", 2);
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);

        String ver = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ver = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.log("debug", "can't read app version", e);
        }
        // Gives a string of the form "Android <release>, <model>, Record <versionName>"; the
        // version stays empty when the package lookup fails.
        deviceInfo = "Android " + android.os.Build.VERSION.RELEASE + ", " + android.os.Build.MODEL + ", Record " + ver;
        cacheDir = context.getDir("cache", Context.MODE_PRIVATE);
        dataDir = context.getDir("json_data", Context.MODE_PRIVATE);

        loadCredentials();
        // Free space is divided twice by 1024 with integer division, so 5,368,709,120 bytes logs
        // as 5120Mb.
        AppLogger.log("debug", "int_strg=" + dataDir.getAbsolutePath() + ", free=" + dataDir.getFreeSpace() / 1024 / 1024 + "Mb");
    }


    /**
     * Logs the crash, saves interview state only when an API key and a state file are both present
     * (otherwise there is nothing to save), then ends the process.
     */
    Thread.UncaughtExceptionHandler uncaughtHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            AppLogger.log("debug", "Uncaught exception, msg=" + e.getMessage() + ", stacktrace=" + Log.getStackTraceString(e), e);
            if (ApiRequest.apiKey != null && jsonFile != null) {
                saveAndClose();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    };

    /**
     * Builds a fresh builder on every call but creates a dialog only when none is held, so
     * repeated requests reuse one dialog and show it at most once. With mustShow false the held
     * dialog is dismissed; if none existed, one is created and dismissed at once. Both buttons
     * clear the field so the next call creates a new dialog.
     */
    private void showPermissionDialog(boolean mustShow) {

        AlertDialog.Builder builder = DialogHelper.buildResDialog(apiClient.context,
                R.string.camera_mic_permission_title,
                R.string.camera_mic_permission_message,
                R.string.record_alert_exit,
                R.string.camera_mic_settings_btn,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        permissionDialog = null;
                        apiClient.context.exitInterview();
                    }
                },
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        permissionDialog = null;
                        apiClient.context.openAppSettings();
                    }
                });

        if (permissionDialog == null) {
            permissionDialog = builder.create();
        }
        if (mustShow) {
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
        } else {
            permissionDialog.dismiss();
        }
    }

    /**
     * Must run after loginCode is set, because loadInterviewJson names the state file after it.
     * init builds the question list first, the saved JSON then overwrites it, and the server's
     * recorded and uploaded counts are applied last.
     */
    private boolean prepareRecording(JSONArray testQuestions, JSONArray questions, int recordedCount, int uploadedCount) {

        session.init(testQuestions, questions, interviewId, userId);
        loadInterviewJson();
        session.updateCounts(recordedCount, uploadedCount);

        // A completed or recorded interview asks the storage chooser for 0 bytes instead of
        // session.estimatedSize; other states need room for the estimate.
        if ("com.norralor.Record.interview_state_completed".equals(session.getState()) || "com.norralor.Record.interview_state_recorded".equals(session.getState())) {
            recordDir = StorageUtils.chooseStorageDir(0, context, playbackInterview);
        } else {
            recordDir = StorageUtils.chooseStorageDir(session.estimatedSize, context, playbackInterview);
        }

        boolean res = false;
        // A null directory means no location had enough space; the caller then raises the
        // storage-error event.
        if (recordDir != null) {
            res = true;
            session.setBaseDir(recordDir.getPath());
            if (!"com.norralor.Record.interview_state_completed".equals(session.getState())) {
                // With exactly one server, it becomes the fastest without pinging; with several,
                // fastestServer is left for pingServers to fill.
                if (servers.size() == 1) fastestServer = servers.get(0);
                // if only 1 server - no need to test it
            }
        } else {
            Toast.makeText(context, R.string.space_error, Toast.LENGTH_LONG).show();
        }
        return res;
    }

    /**
     * Lines logged before the log file was known are held in logBuffer; they are saved aside, the
     * stored log is loaded, and the held lines are appended after it so nothing logged earlier is
     * lost.
     */
    private void initLogger() {

        AppLogger.logFile = new File(dataDir, loginCode + ".log");
        String unsavedLog = AppLogger.logBuffer;
        AppLogger.loadLog();
        AppLogger.logBuffer += unsavedLog;
        AppLogger.log("debug", loginCode + ", " + deviceInfo);
        AppLogger.log("debug", "wd=" + context.getResources().getConfiguration().screenWidthDp + "dp, " +
                context.getResources().getDisplayMetrics().densityDpi + "dpi");
    }

    // Interview json file

    private void loadInterviewJson() {

        // A missing file leaves the session as init built it; a parse or read error is logged and
        // likewise leaves that state.
        jsonFile = new File(dataDir, loginCode + ".json");
        if (jsonFile.exists()) {
            try {
                JSONObject jsonObject = new JSONObject(StorageUtils.readFileSafe(jsonFile, true));
                session.fromJson(jsonObject);

            } catch (JSONException e) {
                AppLogger.log("debug", "Error parsing json file from private directory - " + e.getMessage(), e);
            } catch (NullPointerException e) {
                AppLogger.log("debug", "Error reading timestamps json, " + e.getMessage(), e);
            }
        }
    }

    /**
     * jsonFile is set only by loadInterviewJson, so this relies on prepareRecording having run.
     */
    private void saveInterviewJson() {
        try {
            StorageUtils.writeFileSafe(jsonFile, session.toJson().toString(), true);
        } catch (JSONException e) {
            AppLogger.log("json", "Error: can't generate json from record logs", e);
        }
    }

    // Recorder logic

    private void showMicrophoneBusyDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(apiClient.context);
        builder.setTitle(R.string.microphone_is_busy);
        builder.setMessage(R.string.microphone_is_busy_message);
        builder.setNegativeButton(R.string.btn_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    // Credentials json file

    public void loadCredentials() {

        // The stored API key is decrypted only when the shared key is still unset and settings
        // have supplied apiKey; the constructor call therefore reads only the code and password.
        credentialsFile = new File(dataDir, "credentials.json");
        if (credentialsFile.exists()) {
            try {
                JSONObject jsonObject = new JSONObject(StorageUtils.readFileSafe(credentialsFile, true));
                interviewCode = jsonObject.getString("interview_code");
                password = jsonObject.getString("password");
                if (ApiRequest.apiKey == null && apiKey != null) {
                    ApiRequest.apiKey = AesCrypto.decrypt(jsonObject.getString("api_key"), interviewCode, apiKey);
                }

            } catch (JSONException e) {
                AppLogger.log("debug", "Error parsing credentials json, " + e.getMessage(), e);
            } catch (NullPointerException e) {
                AppLogger.log("debug", "Error reading credentials json, " + e.getMessage(), e);
            }
        }
    }

    /**
     * Order matters: recording stops before the answer is reported, non-practice questions are
     * completed on the server, then the session advances and updateView may start the next upload.
     */
    public void goToStep(int secondsLeft) {

        controller.stopRecording();

        if (!session.isPractice()) {
            apiClient.completeQuestion(session.getCurrent().id);
        }

        session.onAnswered(secondsLeft);
        updateView();
    }

    public void handleRecordEvent(Question question) {

        controller.startRecording(question.filePath);
    }

    /**
     * Encrypts with loginCode and the settings apiKey; loadCredentials later decrypts the key with
     * the stored code, which equals this loginCode, and the same apiKey.
     */
    public void saveCredentials(String password) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("interview_code", loginCode);
            jsonObject.put("password", AesCrypto.encrypt(password, loginCode, apiKey));
            jsonObject.put("api_key", AesCrypto.encrypt(ApiRequest.apiKey, loginCode, apiKey));
            StorageUtils.writeFileSafe(credentialsFile, jsonObject.toString(), false);
        } catch (JSONException e) {
            AppLogger.log("debug", "Error creating json, " + e.getMessage(), e);
        }
    }

    /**
     * A missing abbreviation becomes an empty string. If either the zone name or identifier is
     * missing, both fall back to UTC and the abbreviation keeps its previous value. The result is
     * copied into the session either way.
     */
    public void parseTimeZone(JSONObject jsonObject) {

        try {
            timeZone = jsonObject.getString("time_zone");
            timeZoneIdentifier = jsonObject.getString("time_zone_identifier");
            try {
                timeZoneAbbreviation = jsonObject.getString("time_zone_abbreviation_code");
            } catch (JSONException e) {
                timeZoneAbbreviation = "";
            }
        } catch (JSONException e) {
            timeZone = "UTC";
            timeZoneIdentifier = "Etc/UTC";
        }
        session.timeZoneId = timeZoneIdentifier;
        session.zoneName = timeZone;
    }

    // Latency

    public void pingServers() {

        // The first endpoint to report becomes the initial fastest; each later one replaces it
        // only when strictly quicker. Latencies of 120, 80 and 95 ms leave the 80 ms server. The
        // tested event fires once the count reaches the list size, so an empty server list never
        // fires it.
        ResultCallback serverTestedCb = new ResultCallback() {
            @Override
            public void onServerTested(ServerEndpoint server) {

                if (fastestServer == null) fastestServer = server;
                if (server.latencyMs < fastestServer.latencyMs) fastestServer = server;
                serversTested++;
                if (serversTested == servers.size()) {
                    AppLogger.log("debug", "Tested " + serversTested + " servers, fastest=" + fastestServer.url);
                    apiClient.context.onEvent("com.norralor.Record.latency_tested");
                }
            }
        };

        for (ServerEndpoint server : servers) {
            server.measureLatency(serverTestedCb);
        }
    }

    // Interface from controller

    public void handleRecorderCode(int code) {

        // Codes other than 1 to 8 are ignored.
        switch (code) {
            case 1: // camera feature not available
                AppLogger.log("debug", "Camera Feature is not available");
                Toast.makeText(context, R.string.cam_feature_error, Toast.LENGTH_LONG).show();
                break;
            case 2: // permissions needed
                showPermissionDialog(true);
                break;
            case 3: // snapshot written
                AppLogger.log("debug", "snapshot_written");
                // snapshotFile is the path set by createSnapshot just before the recorder wrote
                // it.
                apiClient.uploadSnapshot(snapshotFile);
                break;
            case 4: // recorder failed to start
                Toast.makeText(context, R.string.error_recorder_start, Toast.LENGTH_LONG).show();
                apiClient.context.exitInterview();
                break;
            case 5: // recorder failed to stop
                // A stop failure ends the interview only if more than 2 seconds have been recorded.
                // Right after the start, it is ignored.
                if (session.getElapsedSeconds() > 2) {
                    Toast.makeText(context, R.string.error_recorder_stop, Toast.LENGTH_LONG).show();
                    apiClient.context.exitInterview();
                }
                break;
            case 6: // microphone not granted
                showPermissionDialog(true);
                break;
            case 7: // camera opened
                // Opening the camera means access is granted, so any permission dialog still held
                // is dismissed.
                showPermissionDialog(false);
                break;
            case 8: // microphone busy
                AppLogger.log("debug", "Microphone is being used by another app");
                showMicrophoneBusyDialog();
                break;
        }
    }

    /**
     * Any missing key throws JSONException before the logger is set up; an unparseable color makes
     * Color.parseColor throw IllegalArgumentException.
     */
    public void parseSettings(String strJson) throws JSONException {

        JSONObject jsonObject = new JSONObject(strJson);
        // the api key is kept out of the log
        JSONObject loggedJson = new JSONObject(strJson);
        loggedJson.remove("api_key");
        AppLogger.logVerbose("json", " json = " + loggedJson.toString(3));

        apiKey = jsonObject.getString("api_key");
        companyName = jsonObject.getString("company_name");
        email = jsonObject.getString("email");
        logoUrl = jsonObject.getString("logo");
        registerRequired = jsonObject.getBoolean("register");
        terms = jsonObject.getString("terms");
        color = Color.parseColor(jsonObject.getString("color"));
        minPasswordLength = jsonObject.getInt("minimum_password_length");
        remainingLoginAttempts = jsonObject.getString("remaining_login_attempts");
        enableStrictPasswords = jsonObject.getString("enable_strict_passwords");
        // parseBoolean returns true only for the text "true" in any letter case; any other value,
        // such as "1", gives false.
        suspendedUser = Boolean.parseBoolean(jsonObject.getString("suspended_user"));
        locale = jsonObject.getString("locale");

        parseTimeZone(jsonObject);

        // Runs last because the log file name needs loginCode, which the caller must already have
        // set.
        initLogger();
    }

    public void parseUser(JSONObject jsonObject) throws JSONException {

        JSONObject user = jsonObject.getJSONObject("user");
        userName = user.getString("name");
        userPhoneNumber = user.getString("phone_number");
        timeZonesChoicePerCandidate = user.getBoolean("enable_time_zones_choice_per_candidate");

        // The user's zone replaces the one parsed from settings.
        parseTimeZone(user);
    }

    /**
     * Ends the current question without stopping the recorder or notifying the server, then lets
     * updateView queue the next upload.
     */
    public void refreshState() {

        session.finishQuestion();
        updateView();
    }

    public void parseTimeZones(JSONObject jsonObject) throws JSONException {

        JSONArray arr = jsonObject.getJSONArray("time_zones");
        // Builds into a local list and assigns it only after every entry parses, so a bad entry
        // throws and leaves the previous list in place.
        ArrayList<TimeZoneInfo> timeZones = new ArrayList<TimeZoneInfo>();
        for (int a = 0; a < arr.length(); a++) {
            JSONObject timeZoneObject = arr.getJSONObject(a);
            timeZones.add(new TimeZoneInfo(timeZoneObject));
        }
        this.timeZones = timeZones;
    }

    /**
     * Uploads only when the session reports that a next question is ready.
     */
    public void updateView() {

        if (session.prepareNext()) {
            apiClient.uploadVideoFile(session.getNext());
        }
    }

    public void parseInterview(JSONObject jsonObject) throws JSONException {

        // company

        JSONObject jsonObjectCompany = jsonObject.getJSONObject("company");
        companyDescription = jsonObjectCompany.getString("description");
        webAddress = jsonObjectCompany.getString("web_address");
        companyEmail = jsonObjectCompany.getString("email");

        // session

        session.timeZoneId = timeZoneIdentifier;
        timeZonesChoicePerCandidate = jsonObject.getBoolean("enable_time_zones_choice_per_candidate");
        blacklisted = jsonObject.getBoolean("is_blacklisted");
        timeZoneDescription = jsonObject.getString("timeZone_description");

        JSONObject jsonObjectInterview = jsonObject.getJSONObject("interview");

        Locale currentLocale = LocaleHelper.getCurrentLocale(context);
        // Times are first read as full timestamps with milliseconds in UTC. If any parse fails,
        // all three are read again as date-only values in the formatter's default zone. An empty
        // completed_date leaves reviewDate unchanged, and a second failure is only logged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", currentLocale);
        sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        try {
            session.endDate = sdf.parse(jsonObjectInterview.getString("due_date_mobile"));
            session.startDate = sdf.parse(jsonObjectInterview.getString("created_at_mobile"));
            String completedDate = jsonObjectInterview.getString("completed_date");
            if (!completedDate.equals("")) session.reviewDate = sdf.parse(completedDate);
        } catch (ParseException e) {
            AppLogger.log("debug", "Error first parsing interview dates, " + e.getMessage(), e);
            sdf = new SimpleDateFormat("yyyy-MM-dd", currentLocale);
            try {
                session.endDate = sdf.parse(jsonObjectInterview.getString("due_date_mobile"));
                session.startDate = sdf.parse(jsonObjectInterview.getString("created_at_mobile"));
                String completedDate = jsonObjectInterview.getString("completed_date");
                if (!completedDate.equals("")) session.reviewDate = sdf.parse(completedDate);
            } catch (ParseException e2) {
                AppLogger.log("debug", "Error second parsing interview dates, " + e2.getMessage(), e2);
            }
        }

        interviewId = jsonObjectInterview.getString("id");
        competitionId = jsonObjectInterview.getString("competition_id");
        title = jsonObjectInterview.getString("title");
        interviewDescription = jsonObjectInterview.getString("interview_description");
        sessionTimeoutMinutes = jsonObjectInterview.getString("candidate_session_timeout_minutes");

        JSONArray introVideoArray = jsonObjectInterview.getJSONArray("intro_video");
        ArrayList<MediaAssets> videoList = new ArrayList<MediaAssets>();
        for (int a = 0; a < introVideoArray.length(); a++) {

            JSONObject mediaJson = introVideoArray.getJSONObject(a);
            videoList.add(new MediaAssets(mediaJson));
        }
        introVideos = videoList;

        JSONObject interviewState = jsonObjectInterview.getJSONObject("interview_state");
        clearInterview = interviewState.getInt("clear_interview") == 0;
        playbackInterview = interviewState.getInt("playback_interview") == 1;

        String state = interviewState.getString("current_state_mobile");
        // A closed interview takes precedence; practice_completed 1 gives the practiced state;
        // otherwise the state restored or set earlier stays.
        if (state.equals("closed")) {
            session.setState("com.norralor.Record.interview_state_closed");
        } else if (interviewState.getInt("practice_completed") == 1) {
            session.setState("com.norralor.Record.interview_state_practiced");
        }

        // user

        JSONObject jsonObjectUser = jsonObject.getJSONObject("user");
        userId = jsonObjectUser.getString("id");
        userState = jsonObjectUser.getString("state");
        session.setMode(userState);

        // servers

        JSONArray serverArray = jsonObject.getJSONArray("servers");
        ArrayList<ServerEndpoint> serverList = new ArrayList<ServerEndpoint>();
        for (int a = 0; a < serverArray.length(); a++) {

            JSONObject serverJson = serverArray.getJSONObject(a);
            serverList.add(new ServerEndpoint(serverJson));
        }
        // Replaced before prepareRecording, which reads its size to choose a single fastest
        // server.
        servers = serverList;

        // questions

        JSONArray testQuestions = jsonObject.getJSONArray("test_questions");
        JSONArray realQuestions = jsonObject.getJSONArray("real_questions");

        // prepareRecording's result decides which event reaches the screen: initialised when a
        // directory was found, storage error otherwise.
        if (prepareRecording(testQuestions, realQuestions,
                interviewState.getInt("already_recorded_count"),
                interviewState.getInt("already_uploaded_count"))) {
            apiClient.context.onEvent("com.norralor.Record.interview_initialised");
        } else {
            apiClient.context.onEvent("com.norralor.Record.interview_storage_error");
        }
    }

    /**
     * Needs recordDir from prepareRecording. Example: interview "12", user "7" gives "12
     * 7_snapshot.jpg".
     */
    public void createSnapshot() {

        snapshotFile = new File(recordDir.getPath() +
                File.separator + interviewId + " " + userId + "_snapshot.jpg");
        controller.takeSnapshot(snapshotFile);
    }

    /**
     * Called from logout and from the crash handler; it needs jsonFile and apiClient to be set.
     */
    public void saveAndClose() {

        saveInterviewJson();
        controller.releaseCamera();
        apiClient.sendTechLog();
    }

    public void markPracticed() {

        // Only the sent state is moved to practiced; any other state is left as it is.
        if ("com.norralor.Record.interview_state_sent".equals(session.getState())) {
            session.setState("com.norralor.Record.interview_state_practiced");
        }
    }

    /**
     * The stored code is taken first, so the logger set up by parseSettings names its file after
     * it. Settings are parsed before the credentials are reloaded, so apiKey is known and the
     * stored API key can be decrypted.
     */
    public void loadLogin() throws JSONException {

        loginCode = interviewCode;
        parseSettings(StorageUtils.readFileSafe(new File(cacheDir, "login.json"), false));
        loadCredentials();
    }

    public File getCacheDir() {
        return cacheDir;
    }

    /**
     * Clears the latency results and user so the next interview pings afresh, then resets the
     * state to sent.
     */
    public void onLogout() {

        saveAndClose();
        fastestServer = null;
        serversTested = 0;
        userId = null;
        session.setState("com.norralor.Record.interview_state_sent");
    }
}
