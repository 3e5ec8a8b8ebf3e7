/*
 * Builds one question from its JSON object: id, essence with HTML markup removed, reading and
 * answer times converted from minutes to whole seconds, and an optional index. Its type is set
 * from "media_content" entries, and image assets are loaded asynchronously. Each question owns a
 * fresh RecordLog answer, and InterviewState fills in order, fileName and filePath later.
 */
package com.norralor.Record.interview;

import android.graphics.Bitmap;
import android.text.Html;

import com.norralor.Record.config.ImageLoadTask;
import com.norralor.Record.config.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Question {
    public int order, time, readTime, recordedSeconds;
    public String id, essence, fileName, filePath, type = "com.norralor.Record.question_type_text", index;
	public RecordLog answer;
    public boolean hasMedia = false;
    public ArrayList<JSONObject> attachments;

    private String videoUrlField;
    private Bitmap image;

	public Question(JSONObject question) throws JSONException{
		id = question.getString("id");
		essence = Html.fromHtml(question.getString("essence")).toString();
		// Converts minutes to rounded seconds; for example, 1.5 gives 90 and 0.25 gives 15.
		readTime = Math.round((float)question.getDouble("time_to_read") * 60);
		time = Math.round((float)question.getDouble("time") * 60);

        if (question.has("index")) index = question.getString("index");

        if (question.has("media_content")) {
            JSONArray content = question.getJSONArray("media_content");
            JSONObject item;

            // Entries with an empty url or another type are skipped; when several entries match,
            // the last one decides type.
            for (int i = 0; i < content.length(); i++) {
                item = content.getJSONObject(i);
                String type = item.getString("type");
                final String url = item.getString("url");

                if (!url.equals("")) {
                    if (type.equals("image_asset")) {
                        this.type = "com.norralor.Record.question_type_media_image";

                        // The bitmap arrives through the callback, so getImage returns null until
                        // the load finishes.
                        ImageLoadTask.start(new ResultCallback() {
                            @Override
                            public void onImageLoaded(Bitmap bitmap) {
                                super.onImageLoaded(bitmap);
                                image = bitmap;
                            }
                        }, url);
                    } else if (type.equals("video_asset")) {
                        this.type = "com.norralor.Record.question_type_media_video";
                        videoUrlField = url;
                    }
                }
            }
        }
		answer = new RecordLog();
	}

	public Bitmap getImage() {
		return image;
	}

    public void assignOrder(int order, String interviewId, String userId) {
        this.order = order;
        // Example: interviewId "a", userId "s" and id "q1" give "a_s_q1.mp4".
        this.fileName = interviewId + "_" + userId + "_" + id + ".mp4";
    }

    public void updateFrom(JSONObject json) throws JSONException {
        // Both keys are required; a missing one throws JSONException.
        essence = json.getString("essence");
        index = json.getString("index");
    }

    public String getVideoUrl() {
        return videoUrlField;
    }
}
