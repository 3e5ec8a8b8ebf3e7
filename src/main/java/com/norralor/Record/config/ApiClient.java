package com.norralor.Record.config;

import android.graphics.Bitmap;

import com.norralor.Record.BaseActivity;
import com.norralor.Record.interview.InterviewSession;
import com.norralor.Record.interview.Question;
import com.norralor.Record.interview.ServerEndpoint;
import com.norralor.Record.util.AppLogger;
import com.norralor.Record.util.StorageUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the interview backend. Each call builds an ApiRequest, runs it with HttpRequestTask,
 * hands the reply to the InterviewSession parsers and tells the screen in context how it went by an
 * event string. Events are literals, which the screens compare with equals.
 */

public class ApiClient {

    /**
     * The screen that receives the events; every activity sets itself here when it starts.
     */
    public BaseActivity context;

    /**
     * Progress of the current video upload, 0 to 100.
     */
    public int uploadProgress = 0;

    private InterviewSession appState;

    /**
     * Requests that got no reply at all, sent again by retryRequests.
     */
    private ArrayList<ApiCallback> pendingRequests = new ArrayList<ApiCallback>();

    // HttpRequestTask's read timeout; a request failing after this long timed out.
    private static final long TIMEOUT_MS = 10000;

    public ApiClient(InterviewSession appState) {
        this.appState = appState;
    }

    /**
     * Runs one request. A failure without a reply (status 0) is a timeout when it took at least
     * the read timeout and a network error otherwise; with retry set the request is kept for
     * retryRequests. A failure with a reply goes to onError, which sends errorEvent.
     */
    private class ApiCallback extends ResultCallback {
        private String errorEvent;
        private boolean retry;
        private ApiRequest request;
        private long startTime;

        ApiCallback(String errorEvent, boolean retry) {
            this.errorEvent = errorEvent;
            this.retry = retry;
        }

        void send(ApiRequest req) {
            request = req;
            startTime = System.currentTimeMillis();
            HttpRequestTask.start(this, req);
        }

        @Override
        public void onFailure(ApiRequest result) {
            if (result.statusCode == 0) {
                if (retry) {
                    pendingRequests.add(this);
                }
                if (System.currentTimeMillis() - startTime >= TIMEOUT_MS) {
                    context.onEvent("com.norralor.Record.timeout_error");
                } else {
                    context.onEvent("com.norralor.Record.network_error");
                }
            } else {
                onError(result);
            }
        }

        void onError(ApiRequest result) {
            context.onEvent(errorEvent);
        }
    }

    /**
     * Requests about the loaded interview: a 404 means the interview no longer exists.
     */
    private class InterviewCallback extends ApiCallback {

        InterviewCallback(boolean retry) {
            super("com.norralor.Record.request_error", retry);
        }

        @Override
        void onError(ApiRequest result) {
            if (result.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                context.onEvent("com.norralor.Record.interview_deleted_error");
            } else {
                super.onError(result);
            }
        }
    }

    /**
     * The backend address, from the system property record.api.url.
     */
    private String baseUrl() {
        String url = System.getProperty("record.api.url", "https://api.record.example");
        if (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        return url;
    }

    /**
     * URL-encodes one path segment or query value; spaces become %20.
     */
    private String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private ApiRequest get(String path) {
        return new ApiRequest(baseUrl(), "GET", null, path, null);
    }

    private ApiRequest post(String path, HashMap<String, String> params) {
        return new ApiRequest(baseUrl(), "POST", params, path, null);
    }

    /**
     * A raw POST of the file to the server the latency test chose, else to the interview's first.
     */
    private ApiRequest upload(String path, File file, String contentType) {
        ServerEndpoint server = appState.fastestServer != null ? appState.fastestServer : appState.servers.get(0);
        ApiRequest req = new ApiRequest("https://" + server.url, "POST", null, path, file);
        req.headers = new HashMap<String, String>();
        req.headers.put("Content-Type", contentType);
        return req;
    }

    private JSONObject parseBody(ApiRequest result) throws JSONException {
        return new JSONObject(result.responseBody);
    }

    /**
     * The settings come back as JSON: they are parsed into the session and cached as login.json,
     * which loadLogin reads on a later start. The company logo is loaded afterwards.
     */
    public void checkInterviewCode(String code) {

        new ApiCallback("com.norralor.Record.code_check_error", false) {
            @Override
            public void onSuccess(ApiRequest result) {
                try {
                    appState.parseSettings(result.responseBody);
                } catch (JSONException e) {
                    AppLogger.log("debug", "Error parsing settings, " + e.getMessage());
                    context.onEvent("com.norralor.Record.code_check_error");
                    return;
                }
                StorageUtils.writeFileSafe(new File(appState.getCacheDir(), "login.json"), result.responseBody, false);
                context.onEvent("com.norralor.Record.code_check_success");
                loadCompanyLogo();
            }
        }.send(get("/interview-codes/" + encode(code)));
    }

    private void loadCompanyLogo() {

        ImageLoadTask.start(new ResultCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                appState.logoBitmap = bitmap;
                context.onEvent("com.norralor.Record.company_logo_downloaded");
            }
        }, appState.logoUrl);
    }

    /**
     * A successful login gives the candidate's own key, which replaces the settings key for the
     * following requests. A refused one (403) tells the attempts left and whether the account is
     * suspended.
     */
    public void login(String email, String password) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("password", password);

        new ApiCallback("com.norralor.Record.auth_error", false) {
            @Override
            public void onSuccess(ApiRequest result) {
                try {
                    ApiRequest.apiKey = parseBody(result).getString("api_key");
                } catch (JSONException e) {
                    AppLogger.log("debug", "Error parsing login, " + e.getMessage());
                    context.onEvent("com.norralor.Record.auth_error");
                    return;
                }
                context.onEvent("com.norralor.Record.auth_success");
            }

            @Override
            void onError(ApiRequest result) {
                if (result.responseBody != null) {
                    try {
                        JSONObject json = parseBody(result);
                        appState.remainingLoginAttempts = json.getString("remaining_login_attempts");
                        appState.suspendedUser = Boolean.parseBoolean(json.getString("suspended_user"));
                    } catch (JSONException e) {
                        AppLogger.log("debug", "Error parsing login error, " + e.getMessage());
                    }
                }
                super.onError(result);
            }
        }.send(post("/sessions", params));
    }

    /**
     * Creates the candidate's account; like login, the reply gives the candidate's key.
     */
    public void register(String email, String password) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("password", password);

        new ApiCallback("com.norralor.Record.registration_error", false) {
            @Override
            public void onSuccess(ApiRequest result) {
                try {
                    ApiRequest.apiKey = parseBody(result).getString("api_key");
                } catch (JSONException e) {
                    AppLogger.log("debug", "Error parsing registration, " + e.getMessage());
                    context.onEvent("com.norralor.Record.registration_error");
                    return;
                }
                context.onEvent("com.norralor.Record.registration_success");
            }
        }.send(post("/registrations", params));
    }

    public void resetPassword(String email, String language) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("language", language);

        new ApiCallback("com.norralor.Record.request_error", false) {
            @Override
            public void onSuccess(ApiRequest result) {
                context.onEvent("success");
            }
        }.send(post("/password-resets", params));
    }

    /**
     * parseInterview itself reports interview_initialised or interview_storage_error.
     */
    public void requestInterviewDetails(String language) {

        new InterviewCallback(false) {
            @Override
            public void onSuccess(ApiRequest result) {
                try {
                    appState.parseInterview(parseBody(result));
                } catch (JSONException e) {
                    AppLogger.log("debug", "Error parsing interview details, " + e.getMessage());
                    context.onEvent("com.norralor.Record.request_error");
                }
            }
        }.send(get("/interview?language=" + encode(language)));
    }

    public void requestProfile() {

        new ApiCallback("com.norralor.Record.request_profile_error", true) {
            @Override
            public void onSuccess(ApiRequest result) {
                try {
                    appState.parseUser(parseBody(result));
                } catch (JSONException e) {
                    AppLogger.log("debug", "Error parsing profile, " + e.getMessage());
                    context.onEvent("com.norralor.Record.request_profile_error");
                    return;
                }
                context.onEvent("com.norralor.Record.request_profile_success");
            }
        }.send(get("/profile"));
    }

    public void requestTimeZones(String language) {

        new ApiCallback("com.norralor.Record.time_zone_error", true) {
            @Override
            public void onSuccess(ApiRequest result) {
                try {
                    appState.parseTimeZones(parseBody(result));
                } catch (JSONException e) {
                    AppLogger.log("debug", "Error parsing time zones, " + e.getMessage());
                    context.onEvent("com.norralor.Record.time_zone_error");
                    return;
                }
                context.onEvent("com.norralor.Record.time_zone_success");
            }
        }.send(get("/time-zones?language=" + encode(language)));
    }

    /**
     * The reply holds the updated user, parsed like the profile.
     */
    public void updateProfile(String timeZone, String name, String phone) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("time_zone", timeZone);
        params.put("name", name);
        params.put("phone_number", phone);

        new ApiCallback("com.norralor.Record.change_profile_error", true) {
            @Override
            public void onSuccess(ApiRequest result) {
                try {
                    appState.parseUser(parseBody(result));
                } catch (JSONException e) {
                    AppLogger.log("debug", "Error parsing changed profile, " + e.getMessage());
                    context.onEvent("com.norralor.Record.change_profile_error");
                    return;
                }
                context.onEvent("com.norralor.Record.change_profile_success");
            }
        }.send(post("/profile", params));
    }

    /**
     * Sends again every request that got no reply.
     */
    public void retryRequests() {

        ArrayList<ApiCallback> requests = pendingRequests;
        pendingRequests = new ArrayList<ApiCallback>();
        for (ApiCallback call : requests) {
            call.send(call.request);
        }
    }

    /**
     * A closed interview is answered with 410.
     */
    public void startInterview() {

        new InterviewCallback(false) {
            @Override
            public void onSuccess(ApiRequest result) {
                context.onEvent("com.norralor.Record.start_request_success");
            }

            @Override
            void onError(ApiRequest result) {
                if (result.statusCode == HttpURLConnection.HTTP_GONE) {
                    context.onEvent("com.norralor.Record.interview_closed");
                } else {
                    super.onError(result);
                }
            }
        }.send(post("/interview/start", new HashMap<String, String>()));
    }

    /**
     * Fresh practice questions for another practice run, as [{essence, index}].
     */
    public void startPracticeQuestions() {

        new InterviewCallback(true) {
            @Override
            public void onSuccess(ApiRequest result) {
                try {
                    appState.session.loadAnswers(parseBody(result).getJSONArray("questions"));
                } catch (JSONException e) {
                    AppLogger.log("debug", "Error parsing practice questions, " + e.getMessage());
                    context.onEvent("com.norralor.Record.request_error");
                }
            }
        }.send(get("/interview/practice-questions"));
    }

    public void completeQuestion(String questionId) {

        new InterviewCallback(true).send(post("/interview/questions/" + encode(questionId) + "/complete", new HashMap<String, String>()));
    }

    /**
     * type: 0 back in the foreground while recording, 1 left while recording, 2 back in the
     * foreground elsewhere; questionId is "no_id" outside a question.
     */
    public void sendInterruption(int type, String questionId) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("question_id", questionId);

        new InterviewCallback(true).send(post("/interview/interruptions", params));
    }

    /**
     * Sends the log buffer. A sent log is cleared; an unsent one is written to the log file, so it
     * goes with the next one.
     */
    public void sendTechLog() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("log", AppLogger.logBuffer);
        params.put("device", appState.deviceInfo);

        new InterviewCallback(false) {
            @Override
            public void onSuccess(ApiRequest result) {
                AppLogger.clearLog();
            }

            @Override
            public void onFailure(ApiRequest result) {
                AppLogger.flushLog();
                super.onFailure(result);
            }
        }.send(post("/interview/tech-log", params));
    }

    public void uploadSnapshot(File snapshot) {

        new InterviewCallback(true).send(upload("/snapshots?name=" + encode(snapshot.getName()), snapshot, "image/jpeg"));
    }

    /**
     * Uploads the recorded answer. On success the question is marked uploaded (refreshState, which
     * starts the next upload) before video_file_uploaded is sent, so the screen finds the next
     * question. On failure the question is released, so the next updateView tries it again.
     */
    public void uploadVideoFile(Question question) {

        uploadProgress = 0;
        String path = "/videos?name=" + encode(question.fileName)
                + "&question_id=" + encode(question.id)
                + "&practice=" + (appState.session.isPractice() ? "1" : "0");

        HttpRequestTask.start(new ResultCallback() {
            @Override
            public void onSuccess(ApiRequest result) {
                uploadProgress = 100;
                context.onEvent("com.norralor.Record.video_file_upload_progress");
                appState.refreshState();
                context.onEvent("com.norralor.Record.video_file_uploaded");
            }

            @Override
            public void onFailure(ApiRequest result) {
                AppLogger.log("debug", "video upload failed, code=" + result.statusCode);
                appState.session.clearPending();
                context.onEvent("com.norralor.Record.video_file_network_error");
            }
        }, upload(path, new File(question.filePath), "video/mp4"));
    }
}
