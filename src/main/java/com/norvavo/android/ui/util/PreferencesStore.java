package com.norvavo.android.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.norvavo.android.common.AppInfo;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.model.SplashMessage;
import com.norvavo.android.util.Strings;

import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferencesStore {
  final         AppInfo           appInfo;
  final         ExecutorService   executorService;
  static final  String            APPLAUSE_SPLASH = "ApplauseSplash";
  static final  String            DEVICE_ID = "deviceID";
  static final  String            HAS_SEEN_TUTORIAL = "HAS_SEEN_TUTORIAL";
  static final  String            LAUNCH_COUNT = "launchCount";
  static final  String            LOGIN_COUNT = "loginCount";
  static final  String            PASSWORD = "password";
  private static final String     PREF_FILE_NAME = "sdk.preferences";
  static final  String            PREV_VERSION = "prevVersion";
  final         SharedPreferences sharedPreferences;
  static final  String            UPLOAD_CELLULAR = "cellularUpload";
  static final  String            USERNAME = "username";
  final         Context           context;

  public PreferencesStore(Context context, AppInfo appInfo, ExecutorService executorService) {
    this.context = context;
    this.appInfo = appInfo;
    this.executorService = executorService;
    this.sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
  }

  private void putLaunchCountImpl(int launchCount) {
    // Save it
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putInt(LAUNCH_COUNT, launchCount);
    editor.apply();
  }

  private void updateLoginCountImpl() {
    // pull out last logincount, add one, dump it back
    int loginCount = getLoginCount();
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putInt(LOGIN_COUNT, ++loginCount);
    editor.apply();
  }

  public void cleanUsernameAndPassword() {
    executorService.submit(new Runnable() {
      @Override
      public void run() {
        cleanUsernameAndPasswordImpl();
      }
    });
  }

  void cleanUsernameAndPasswordImpl() {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.remove(USERNAME);
    editor.remove(PASSWORD);
    editor.apply();
  }

  public int getCurrentVersion() {
    return this.appInfo.getVersion().getNumber();
  }

  /**
   * Grab the Device ID
   *
   * @return the stored device id, or a newly generated one.
   */
  public String getDeviceId() {
    String deviceId = this.sharedPreferences.getString(DEVICE_ID, null);
    if (null != deviceId) {
      return deviceId;
    } else {
      deviceId = Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);
      if (deviceId == null) {
        // No Android ID available; fall back to a random id.
        deviceId = Strings.randomString();
      } else {
        // Hash the Android ID rather than storing it directly.
        deviceId = Strings.md5Hex(deviceId);
      }
      //Store the device id.
      SharedPreferences.Editor editor = this.sharedPreferences.edit();
      editor.putString(DEVICE_ID, deviceId);
      editor.apply();
      return deviceId;
    }
  }

  /**
   * Pull Applause's launch count. Defaults to 1.
   *
   * @return an integer, this VM's launch count.
   */
  public int getLaunchCount() {
    return this.sharedPreferences.getInt(LAUNCH_COUNT, 1);
  }

  /**
   * Pull Applause's login count. Defaults to 0.
   *
   * @return the number of times the sdk user has logged in.
   */
  public int getLoginCount() {
    return this.sharedPreferences.getInt(LOGIN_COUNT, 0);
  }

  /**
   * Fetch the current stored Applause password.
   *
   * @return the user's password, or the empty string
   */
  public String getPassword() {
    return this.sharedPreferences.getString(PASSWORD, "");
  }

  public int getPreviousVersion() {
    int currentVersion = getCurrentVersion();
    //Default to current version
    return this.sharedPreferences.getInt(PREV_VERSION, currentVersion);
  }

  /**
   * Return whether or not the user has seen the tutorial.
   *
   * @return false if they never have, and true if they have.
   */
  public boolean getSeenTutorial() {
    return this.sharedPreferences.getBoolean(HAS_SEEN_TUTORIAL, false);
  }

  /**
   * Return the stored SplashMessage. If it isn't found or can't be parsed, return a default one.
   *
   * @return SplashMessage
   */
  public SplashMessage getSplashMessage() {
    String splashJson = this.sharedPreferences.getString(APPLAUSE_SPLASH, null);
    if (TextUtils.isEmpty(splashJson)) {
      return new SplashMessage();
    }
    try {
      JSONObject json = new JSONObject(splashJson);
      return SplashMessage.fromJson(json);
    } catch (JSONException e) {
      // Return a default SplashMessage.
      return new SplashMessage();
    }
  }

  public String getUsername() {
    return this.sharedPreferences.getString(USERNAME, "");
  }

  /**
   * Write the number of times Applause has been launched to shared prefs.
   */
  public void putLaunchCount(final int launchCount) {
    executorService.submit(new Runnable() {
      @Override
      public void run() {
        putLaunchCountImpl(launchCount);
      }
    });
  }

  /**
   * Write whether the user has seen the tutorial before.
   *
   * @param seenTutorial true if they've seen the tutorial
   */
  public void putSeenTutorial(boolean seenTutorial) {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putBoolean(HAS_SEEN_TUTORIAL, seenTutorial);
    editor.apply();
  }

  /**
   * Store a new applause splash message.
   */
  public void putSplashMessage(SplashMessage splashMessage) {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putString(APPLAUSE_SPLASH, splashMessage.toJson().toString());
    editor.apply();
  }

  /**
   * Store a username and password in the Applause application preferences.
   *
   * @param username the username to store
   * @param password the password to store; left unchanged if empty
   */
  public void putUsernameAndPassword(final CharSequence username, final CharSequence password) {
    executorService.submit(new Runnable() {
      @Override
      public void run() {
        putUsernameAndPasswordImpl(username, password);
      }
    });
  }

  public void putUsernameAndPasswordImpl(final CharSequence username, final CharSequence password) {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putString(USERNAME, username.toString());
    if (!TextUtils.isEmpty(password)) {
      editor.putString(PASSWORD, password.toString());
    }
    editor.apply();
  }

  public void putVersion(final int version) {
    executorService.submit(new Runnable() {
      @Override
      public void run() {
        putVersionImpl(version);
      }
    });
  }

  void putVersionImpl(int version) {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putInt(PREV_VERSION, version);
    editor.apply();
  }

  public void setUploadViaCellular(boolean allowed) {
    SharedPreferences.Editor editor = this.sharedPreferences.edit();
    editor.putBoolean(UPLOAD_CELLULAR, allowed);
    editor.apply();
    LibLog.log("Setting Wi-Fi only setting to " + allowed);
  }

  public void updateLoginCount() {
    executorService.submit(new Runnable() {
      @Override
      public void run() {
        updateLoginCountImpl();
      }
    });
  }

  /**
   * Whether uploads are allowed over cellular networks. Defaults to true.
   *
   * @return true if uploading over cellular is allowed, false to upload only on Wi-Fi
   */
  public boolean uploadViaCellular() {
    return this.sharedPreferences.getBoolean(UPLOAD_CELLULAR, true);
  }
}
