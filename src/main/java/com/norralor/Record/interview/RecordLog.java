/*
 * Keeps timestamps for a recording: a list of readings, the recording time and the upload time,
 * each stamped with the current time by markEvent. toJson and loadFromJson convert them to and
 * from a JSON object, using one timestamp format with "0" for a missing time. toEntries turns them
 * into display entries. It places a localized description of the gap between each pair of
 * consecutive readings and shows times in the zone set through setTimeZoneId.
 */
package com.norralor.Record.interview;

import android.content.Context;
import android.content.res.Resources;

import com.norralor.Record.R;
import com.norralor.Record.RecordApplication;
import com.norralor.Record.util.AppLogger;
import com.norralor.Record.util.LocaleHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates and keeps the recording log, from start to upload
 *
 * Responsible for:
 * - store time - recorded and uploaded at
 * - make log entries
 */
public class RecordLog {

    /**
     * Read once when the class loads; the locale and the localized strings in describeInterval
     * both come from it.
     */
    private static Context appContext = RecordApplication.getAppContext();

    Locale locale = LocaleHelper.getCurrentLocale(appContext);
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", locale);

    /**
     * createDateFormat reads locale, so this field must stay declared after locale. Otherwise
     * locale would still be null and SimpleDateFormat would throw.
     */
    private DateFormat zoneFormat = createDateFormat();

    public String timeZoneId;

    public String zoneName;

    public Date recordedAt;

    private Date uploadedAt;

    private ArrayList<Date> readings = new ArrayList<>();

    public void reset() {
        recordedAt = null;
        uploadedAt = null;
        readings.clear();
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /**
     * Calculates time difference between two date instances and formats it to
     * human-language description
     *
     * @param from   start
     * @param to     end
     * @return description
     */
    public String describeInterval(Date from, Date to) {

        HashMap<String, Long> diff = elapsedUnits(from, to);

        // Each unit is the whole interval truncated, not a remainder. For example, 125 s gives sec
        // 125 and min 2, so the third branch returns "2 " plus record_log_minutes.
        long sec = diff.get("seconds");
        long min = diff.get("minutes");
        long hr  = diff.get("hours");
        long day = diff.get("days");

        String language = LocaleHelper.getLanguageCode(appContext);
        Context localeContext = LocaleHelper.setLocale(appContext, language);
        Resources resources = localeContext.getResources();

        // Bands are checked in order, each starting where the previous one ended: under 30 s, 90
        // s, 45 min, 90 min, 24 h, 42 h, 30 days, 60 days, 360 days, else record_log_over_year. If
        // to is earlier than from, every count is negative and only the last branch matches.
        if (sec >= 0 && sec < 30) {
            return resources.getString(R.string.record_log_less_min);

        } else if (sec >= 30 && sec < 90) {
            return resources.getString(R.string.record_log_one_min);

        } else if (sec >= 90 && min < 45) {
            return min + " " + resources.getString(R.string.record_log_minutes);

        } else if (min >= 45 && min < 90) {
            return resources.getString(R.string.record_log_about_hour);

        } else if (min >= 90 && hr < 24) {
            return resources.getString(R.string.record_log_about) + " "
                    + hr + " " + resources.getString(R.string.record_log_hours);

        } else if (hr >= 24 && hr < 42) {
            return resources.getString(R.string.record_log_one_day);
        } else if (hr >= 42 && day < 30) {
            return day + " " + resources.getString(R.string.record_log_days);
        } else if (day >= 30 && day < 60) {
            return resources.getString(R.string.record_log_about_month);
        } else if (day >= 60 && day < 360) {
            // Months count as 30 days, e.g. 100 days gives 3.
            return (day / 30) + " " + resources.getString(R.string.record_log_months);
        } else {
            return resources.getString(R.string.record_log_over_year);
        }
    }

    /**
     * Mode 0 appends a reading, 1 sets recordedAt and 2 sets uploadedAt, replacing any earlier
     * value. Other modes are ignored.
     */
    public void markEvent(int mode) {
        Date now = new Date();

        switch (mode) {
            case 0:
                readings.add(now);
                break;

            case 1:
                recordedAt = now;
                break;

            case 2:
                uploadedAt = now;
                break;
        }
    }

    /**
     * Returns the difference between two dates in several time units
     */
    private HashMap<String, Long> elapsedUnits(Date from, Date to) {
        // Negative when to precedes from; TimeUnit conversion truncates toward zero.
        long diffMs = to.getTime() - from.getTime();

        HashMap<String, Long> result = new HashMap<>();
        result.put("seconds", TimeUnit.SECONDS.convert(diffMs, TimeUnit.MILLISECONDS));
        result.put("minutes", TimeUnit.MINUTES.convert(diffMs, TimeUnit.MILLISECONDS));
        result.put("hours",   TimeUnit.HOURS.convert(diffMs, TimeUnit.MILLISECONDS));
        result.put("days",    TimeUnit.DAYS.convert(diffMs, TimeUnit.MILLISECONDS));

        return result;
    }


    /**
     * Exports the recording log to a JSON object
     */
    public JSONObject toJson() {

        JSONArray array = new JSONArray();

        for (Date point : readings) {
            String text = format.format(point);
            array.put(text);
        }

        JSONObject result = new JSONObject();
        try {
            // A null time is written as "0", which parseTimestamp reads back as null.
            result.put("rec", formatTimestamp(recordedAt));
            result.put("upl", formatTimestamp(uploadedAt));
            result.put("read", array);
        } catch (JSONException e) {
            AppLogger.logError(
                    "json",
                    "error_export_record_log_to_json=" + e.getMessage(), e
            );
        }

        return result;
    }


    /**
     * Formats a timestamp, "0" stands for a missing one
     */
    private String formatTimestamp(Date timestamp) {
        String result = "0";
        if (timestamp != null) result = format.format(timestamp);
        return result;
    }


    /**
     * Parses a timestamp, "0" stands for a missing one
     */
    private Date parseTimestamp(String timestamp) throws ParseException {
        // A null argument throws NullPointerException; a string not matching format throws
        // ParseException.
        return timestamp.equals("0") ? null :  format.parse(timestamp);
    }


    /**
     * Restores the recording log from JSON
     */
    public void loadFromJson(JSONObject jsonLog) throws JSONException {
        // Readings are appended to the current list, so call reset first to avoid duplicates. A
        // missing key throws JSONException. A ParseException stops at the bad value: readings
        // parsed before it are kept and later fields stay unchanged.
        JSONArray reading = jsonLog.getJSONArray("read");

        try {
            for (int i = 0; i < reading.length(); i++) {
                Date timestamp = parseTimestamp(reading.getString(i));
                readings.add(timestamp);
            }

            recordedAt = parseTimestamp(jsonLog.getString("rec"));
            uploadedAt = parseTimestamp(jsonLog.getString("upl"));

        } catch (ParseException e) {
            AppLogger.logError("json", "can't parse timestamps from json=" + e.getMessage(), e);
        }
    }


    /**
     * Prepares the sequence of log entries for displaying in view
     */
    public ArrayList<JSONObject> toEntries() throws JSONException {

        ArrayList<JSONObject> result = new ArrayList<>();

        // A gap entry goes between each pair of consecutive readings, so three readings give five
        // entries. The recording and upload entries follow when set.
        for (int i = 0; i < readings.size(); i++) {
            Date moment = readings.get(i);

            // Entry types are "0" for a reading, "2" for recording, "3" for upload and
            // "interruption" for gaps; these differ from the mode numbers in markEvent.
            JSONObject entry = createEntry("0", moment);
            result.add(entry);

            if (i + 1 < readings.size()) {
                JSONObject pause = new JSONObject();
                pause.put("type", "interruption");
                pause.put("msg", describeInterval(readings.get(i), readings.get(i + 1)));
                result.add(pause);
            }
        }

        if (recordedAt != null) {
            JSONObject recording = createEntry("2", recordedAt);
            result.add(recording);
        }

        if (uploadedAt != null) {
            JSONObject upload = createEntry("3", uploadedAt);
            result.add(upload);
        }

        return result;
    }


    /**
     * Creates a log entry
     */
    private JSONObject createEntry(String type, Date instant) throws JSONException {

        /**
         * Using DateFormat, the GMT time zone converts to a zone description like
         * 'GMT+05:00', 'GMT-10:30', and so on
         */

        zoneFormat.setTimeZone(TimeZone.getTimeZone(getTimeZoneId()));
        // zoneFormat is shared, so its zone is set again on each call. TimeZone.getTimeZone falls
        // back to GMT for an unknown id and throws for a null one, so timeZoneId must be set
        // before building entries.
        String message = zoneFormat.format(instant) + " " + getZoneName();

        JSONObject entry = new JSONObject();
        entry.put("type", type);
        entry.put("msg", message);

        return entry;
    }


    private DateFormat createDateFormat() {
        return new SimpleDateFormat("MMMM dd, yyyy HH:mm\n(ZZZZ)", locale);
    }

}
