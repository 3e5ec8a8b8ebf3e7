/*
 * Editable bug report with a title, ordered steps performed, expected and actual results, severity
 * and image attachments tagged as PROBLEM. An empty issue id marks the report as unused: init()
 * clears all fields and then assigns an id from Strings.randomString, while clear() leaves the id
 * empty. clone copies the step and attachment lists so the copy can be edited separately.
 */
package com.norvavo.android.model;

import android.text.TextUtils;

import com.norvavo.android.protocol.model.Severity;
import com.norvavo.android.util.Protocol;
import com.norvavo.android.util.Strings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BugModel extends AbstractAttachmentModel implements Cloneable {
    /**
     * Compared with the attachment counter in isBelowLimit; addAttachment itself does not check
     * it.
     */
    public static final int ATTACHMENTS_LIMIT = 5;

    String issueId;
    String title;
    List<String> actionPerformed;
    String actualResult;
    String expectedResult;
    Severity severity;

    public BugModel() {
        title = "";
        actionPerformed = new ArrayList<String>();
        actualResult = "";
        expectedResult = "";
        severity = Severity.getDefault();
        issueId = "";
    }

    public void addAction(String action) {
        actionPerformed.add(action);
    }

    /**
     * Inserts before the given position and shifts later steps; as ArrayList requires, index must
     * be between 0 and the step count.
     */
    public void addAction(int index, String action) {
        actionPerformed.add(index, action);
    }

    public void cleanupEmptyActionsPerformed() {
        // Removal goes through the iterator so the list can shrink during the loop;
        // TextUtils.isEmpty treats both null and "" as empty.
        Iterator<String> iter = actionPerformed.iterator();
        while (iter.hasNext()) {
            String action = iter.next();
            if (TextUtils.isEmpty(action)) {
                iter.remove();
            }
        }
    }

    public void clear() {
        title = "";
        actionPerformed.clear();
        actualResult = "";
        expectedResult = "";
        // Resets to LOW, the same value Severity.getDefault() gives the constructor.
        severity = Severity.LOW;
        clearAttachments();
        issueId = "";
    }

    @Override
    public Object clone() {
        BugModel clone = null;
        try {
            clone = (BugModel) super.clone();
            // super.clone copies field references only, so both lists are rebuilt here; the action
            // strings and attachment objects themselves stay shared with the original.
            clone.actionPerformed = new ArrayList<String>(actionPerformed);
            clone.attachments = new ArrayList<ImageAttachmentModel>(attachments);
        } catch (CloneNotSupportedException e) {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return clone;
    }

    public String getAction(int index) {
        return actionPerformed.get(index);
    }

    public JSONArray getActions() {
        JSONArray actionsArray = new JSONArray();
        for (String action: actionPerformed) {
            actionsArray.put(action);
        }
        return actionsArray;
    }

    public int getActionsCount() {
        return actionPerformed.size();
    }

    /**
     * Gets list of actions performed.
     *
     * @return the numbered actions performed, one per line
     */
    public String getActionsStr() {
        StringBuilder strBuilder = new StringBuilder();

        for (int index = 0; index < actionPerformed.size(); ++index) {
            // Steps are numbered from 1, so ["Open app", "Tap Save"] becomes "1. Open app\n2. Tap
            // Save"; trim drops the final newline and any whitespace at either end.
            strBuilder.append(index + 1)
            .append(". ").append(actionPerformed.get(index)).append("\n");
        }

        return strBuilder.toString().trim();
    }

    public String getActualResult() {
        return actualResult;
    }

    @Override
    protected Protocol.MC.MessageType getAttachmentIssueType() {
        return Protocol.MC.MessageType.PROBLEM;
    }

    public String getExpectedResult() {
        return expectedResult;
    }

    public String getIssueId() {
        return issueId;
    }

    @Override
    public Type getModelType() {
        return Type.BUG;
    }

    public Severity getSeverity() {
        return severity;
    }

    public String getTitle() {
        return title;
    }

    public void init() {
        // clear() empties issueId, so the new id has to be set afterwards for isCleared to return
        // false.
        clear();
        issueId = Strings.randomString();
    }

    public boolean isBelowLimit() {
        // Uses the stored counter, not the list size; with 4 attachments this is true, with 5 it
        // is false.
        return getAttachmentsCount() < ATTACHMENTS_LIMIT;
    }

    /**
     * Return true if problem report feature is in initial state: "clean".
     * Otherwise false.
     *
     * @return true if is cleared
     *         false otherwise
     */
    public boolean isCleared() {
        // Only the issue id is checked: a report with text but an empty id still counts as
        // cleared.
        return TextUtils.isEmpty(issueId);
    }

    public void removeAction(int index) {
        actionPerformed.remove(index);
    }

    public void setAction(int index, String action) {
        actionPerformed.set(index, action);
    }

    public void setActions(String json) {
        try {
            // Entries are appended to the existing steps rather than replacing them; a
            // JSONException is ignored, leaving any steps added up to that point.
            JSONArray actionsArray = new JSONArray(json);
            for (int index = 0; index < actionsArray.length(); ++index) {
                actionPerformed.add(actionsArray.getString(index));
            }
        } catch (JSONException e) {
        }
    }

    public void setActualResult(String actualResult) {
        this.actualResult = actualResult;
    }

    public void setExpectedResult(String expectedResult) {
        this.expectedResult = expectedResult;
    }

    /**
     * Set issue instance string.
     *
     * @param issueId the issue instance string
     */
    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public void setSeverity(String severity) {
        this.severity = Severity.fromString(severity);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
