/*
 * Value object for a test cycle with an id and a name, built in bulk from a JSON array by
 * fromJsonArray. Entries that are not objects, or that lack an id or a name, are skipped, so the
 * result can be shorter than the input. A null array gives an empty list.
 */
package com.norvavo.android.session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestCycle {
  final long id;
  final String name;

  public TestCycle(long id, String name) {
    this.id = id;
    this.name = name;
  }

  public static List<TestCycle> fromJsonArray(JSONArray json) {
    List<TestCycle> result = new ArrayList<TestCycle>();
    if (json != null) {
      for (int i = 0; i < json.length(); ++i) {
        try {
          JSONObject testCycleData = json.getJSONObject(i);
          // getJSONObject, getInt and getString throw JSONException for a bad entry or a missing
          // key, which skips only that entry.
          result.add(new TestCycle(testCycleData.getInt("id"), testCycleData
              .getString("name")));
        } catch (JSONException exception) {
          continue;
        }
      }
    }
    return result;
  }

  public long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /**
   * An id of zero or below counts as invalid.
   */
  public boolean isValid() {
    return id > 0;
  }

  @Override
  public String toString() {
    return "TestCycle [id=" + id + ", name=" + name + "]";
  }

}
