/*
 * Gathers device and operating-system facts into one JSON object on acquire. The device model, the
 * stored device id and the OS version are always written. Only when the injected configuration is
 * in QA mode does it add a CPU description, memory figures, storage sizes, an environment block
 * and the locale. The CPU and memory steps parse /proc files through Files.readMap, storage uses
 * StatFs, and the environment block combines a hash of the manifest with environment variables and
 * system properties.
 */
package com.norvavo.android.conditions.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.norvavo.android.Applause;
import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.ui.util.PreferencesStore;
import com.norvavo.android.util.Files;

import javax.inject.Inject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.json.JSONObject;

public class SystemCondition implements ConditionModel {

    private static final String TAG = SystemCondition.class.getSimpleName();
    Context context;
    /**
     * Created once; every acquire writes into this same object, which toJson returns.
     */
    JSONObject systemConditionJson;

    @Inject
    Configuration configuration;

    @Inject
    PreferencesStore preferencesStore;

    public SystemCondition(Context context) {
        this.systemConditionJson = new JSONObject();
        this.context = context;
        // Injection runs in the constructor, so configuration and preferencesStore are set before
        // acquire reads them.
        DaggerInjector.get().inject(this);
    }

    private void fetchCpuString() {
        File f = new File("/proc/cpuinfo");
        String model = processCpuMap(Files.readMap(f));
        JsonUtils.safePut(systemConditionJson, "cpu", model);
    }

    private void fetchDeviceData() {
        JSONObject deviceData = new JSONObject();
        JsonUtils.safePut(systemConditionJson, "device", deviceData);
        JsonUtils.safePut(deviceData, "model", Build.MODEL);
        JsonUtils.safePut(deviceData, "id", preferencesStore.getDeviceId());
    }

    private void fetchEnvironmentProperties(JSONObject json) {
        Properties properties = System.getProperties();
        if (properties != null) {
            JSONObject propertyObject = new JSONObject();
            // Each system property key and value is stored through toString.
            for(Map.Entry<Object, Object> prop : properties.entrySet()) {
                JsonUtils.safePut(propertyObject, prop.getKey().toString(), prop.getValue().toString());
            }
            JsonUtils.safePut(json, "properties", propertyObject);
        }
    }

    private void fetchEnvironmentVariables(final JSONObject json) {
        JSONObject envObject = new JSONObject();
        Map<String, String> envMap = System.getenv();
        for(Map.Entry<String, String> entry : envMap.entrySet()) {
            JsonUtils.safePut(envObject, entry.getKey(), entry.getValue());
        }
        JsonUtils.safePut(json, "variables", envObject);
    }

    private void fetchLocale() {
        String countrySpec = Locale.getDefault().getDisplayName();
        JsonUtils.safePut(systemConditionJson, "locale", countrySpec);
    }

    /**
     * Combines two sources: total and free come as raw strings from /proc/meminfo, while
     * available, the low flag and the threshold come from ActivityManager.MemoryInfo. The "class"
     * entry is the per-app heap limit in megabytes.
     */
    private void fetchMemoryState() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        File f = new File("/proc/meminfo");
        Map<String, String> map = Files.readMap(f);

        JSONObject memoryState = new JSONObject();
        JsonUtils.safePut(systemConditionJson, "memory", memoryState);
        JsonUtils.safePut(memoryState, "total", map.get("MemTotal"));
        JsonUtils.safePut(memoryState, "free", map.get("MemFree"));
        JsonUtils.safePut(memoryState, "available", memoryInfo.availMem);
        JsonUtils.safePut(memoryState, "is-low", memoryInfo.lowMemory);
        JsonUtils.safePut(memoryState, "low-threshold", memoryInfo.threshold);
        JsonUtils.safePut(memoryState, "class", activityManager.getMemoryClass());
        try {
            //looked up by reflection: passes if the running device implements the method and fails gracefully if it does not
            JsonUtils.safePut(memoryState, "is-low-ram-device", ((Boolean) ActivityManager.class.getMethod("isLowRamDevice", (Class[]) null).invoke(activityManager, (Object[]) null)).booleanValue());
        } catch (Throwable ignored) {
        }
    }

    private void fetchOperatingSystemVersion() {
        JSONObject osData = new JSONObject();
        JsonUtils.safePut(systemConditionJson, "os", osData);
        JsonUtils.safePut(osData, "name", "Android");
        JsonUtils.safePut(osData, "version", Build.VERSION.SDK_INT);
        JsonUtils.safePut(osData, "info", String.format("%s %s (%s)", Build.VERSION.RELEASE, Build.VERSION.CODENAME, Build.VERSION.INCREMENTAL));
    }

    private void fetchStorageState() {
        JSONObject storageData = new JSONObject();
        JsonUtils.safePut(systemConditionJson, "storage", storageData);

        // Internal storage is always probed at /data, while external storage is probed only when
        // its state is mounted.
        final String internal = "/data";
        fetchStorageState("internal", internal, storageData);
        // the external storage directory may lie on the internal file system,
        //  so both entries might describe the same volume
        final String externalState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(externalState)) {
            fetchStorageState("external", Environment.getExternalStorageDirectory().getAbsolutePath(), storageData);
        }
    }

    private void fetchStorageState(final String which, final String path, final JSONObject json) {
        //get stats on the volume as it is now
        try {
            final JSONObject volumeJson = new JSONObject();
            // The volume entry is attached before StatFs runs, so a failing path leaves the entry
            // present but without capacity or free.
            JsonUtils.safePut(json, which, volumeJson);
            StatFs stat = new StatFs(path);
            // Casting before multiplying keeps large volumes from overflowing int: 2,000,000
            // blocks of 4096 bytes is 8,192,000,000, above the int range.
            final long capacity = ((long)stat.getBlockCount() * (long)stat.getBlockSize());
            final long free = ((long)stat.getAvailableBlocks() * (long)stat.getBlockSize());
            JsonUtils.safePut(volumeJson, "capacity", capacity);
            JsonUtils.safePut(volumeJson, "free", free);
        } catch (Exception e) {
            LibLog.log(TAG, "statfs failed - unable to get storage information");
        }
    }

    private void fetchSystemConditionInfo() {
        fetchDeviceData();
        fetchOperatingSystemVersion();

        // Everything beyond device and OS data is collected only in QA mode.
        if (configuration.mode == Applause.Mode.QA) {
            fetchCpuString();
            fetchMemoryState();
            fetchStorageState();
            fetchEnvironment();
            fetchLocale();
        }
    }

    /**
     * Derives an id by hashing the APK's manifest entry with SHA-256. If the APK can't be opened
     * or read, the one-byte marker set below is hashed instead, which gives the same fallback id
     * wherever that happens.
     */
    private void fetchUuid(JSONObject json) {
        String appPath = context.getApplicationInfo().sourceDir;
        InputStream is = null;
        JarFile jar = null;
        byte[] marker = new byte[] { (byte)0x61 };
        MessageDigest digest = null;
        try {
            // sourceDir is the installed APK path, opened as a jar to reach the manifest.
            jar = new JarFile(appPath);
            ZipEntry manifest = jar.getEntry("META-INF/MANIFEST.MF");
            if (manifest == null) {
                // An APK signed only with the newer schemes has no manifest entry.
                throw new FileNotFoundException("META-INF/MANIFEST.MF");
            }

            is = jar.getInputStream(manifest);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[16*1024];
            // Reads in 16 KiB chunks until read returns -1; read starts at 1 only so the loop is
            // entered.
            for(int read = 1; read != -1;) {
                read = is.read(buffer, 0, buffer.length);
                if (read != -1) {
                    os.write(buffer, 0, read);
                }
            }
            os.flush();
            // Only a fully read manifest replaces the fallback marker; an exception partway
            // through keeps the marker.
            marker = os.toByteArray();
        } catch (IOException e) {
        } finally {
            try {
                if (jar != null) {
                    jar.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.reset();

        byte[] result = digest.digest(marker);
        // A 32-byte digest gives the pattern %064X. BigInteger with sign 1 treats the bytes as
        // unsigned, and the zero padding keeps leading zero bytes, so the id is 64 upper-case hex
        // digits.
        JsonUtils.safePut(json, "uuid", String.format("%0" + (result.length*2) + "X", new BigInteger(1, result)));
    }

    /**
     * Builds "model; hardware; features; N bogoMIPS" from cpuinfo keys, trying the alternate key
     * name when the first is empty, and skips any missing part. If the model is missing, the
     * leading "; " is stripped: with only Hardware X and BogoMIPS 38.40, the text becomes "X;
     * 38.40 bogoMIPS". An empty map yields an empty string.
     */
    private String processCpuMap(Map<String, String> cpuInfo) {
        StringBuilder cpu = new StringBuilder();
        String value = "";
        value = cpuInfo.get("Processor");
        if (TextUtils.isEmpty(value)) {
            value = cpuInfo.get("model name");
        }
        if (!TextUtils.isEmpty(value)) {
            cpu.append(value);
        }

        value = cpuInfo.get("Hardware");
        if (TextUtils.isEmpty(value)) {
            value = cpuInfo.get("vendor_id");
        }
        if (!TextUtils.isEmpty(value)) {
            cpu.append("; ").append(value);
        }

        value = cpuInfo.get("Features");
        if (TextUtils.isEmpty(value)) {
            value = cpuInfo.get("flags");
        }
        if (!TextUtils.isEmpty(value)) {
            cpu.append("; ").append(value);
        }

        value = cpuInfo.get("BogoMIPS");
        if (TextUtils.isEmpty(value)) {
            value = cpuInfo.get("bogomips");
        }
        if (!TextUtils.isEmpty(value)) {
            cpu.append("; ").append(value).append(" bogoMIPS");
        }

        String result = cpu.toString();
        if (result.startsWith("; ")) {
            result = result.substring(2);
        }

        return result;
    }

    @Override
    public void acquire() {
        fetchSystemConditionInfo();
    }

    /**
     * The uuid, variables and properties are gathered into one object, which is attached under
     * "environment" only after all three are filled.
     */
    void fetchEnvironment() {
        JSONObject json = new JSONObject();
        fetchUuid(json);
        fetchEnvironmentVariables(json);
        fetchEnvironmentProperties(json);
        JsonUtils.safePut(systemConditionJson, "environment", json);
    }

    @Override
    public JSONObject toJson() {
        return systemConditionJson;
    }
}
