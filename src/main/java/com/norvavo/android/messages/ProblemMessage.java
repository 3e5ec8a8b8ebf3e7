package com.norvavo.android.messages;

import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.Severity;
import com.norvavo.android.util.Protocol;
import com.norvavo.android.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Problem message.
 * Contains detailed info with severity etc.
 */
public class ProblemMessage extends Message {

    /**
     * The five %s slots are filled in order: title, action, expected, actual, severity. A null
     * field prints as "null".
     */
    static String FORMAT = "1) TITLE: %s, 2) ACTION PERFORMED: %s, 3) EXPECTED RESULT: %s, 4) ACTUAL RESULT: %s, 5) SEVERITY: %s.";

    private Severity severity;
    private String localIssueId;
    private String actionPerformed;
    private String expectedResult;
    private String actualResult;
    private List<ImageAttachmentModel> attachments;

    /**
     * Init new message instance.
     */
    public ProblemMessage() {
        super(Protocol.MC.MessageType.PROBLEM);
        // Starts at the default severity, so formatMessage and details have a value unless
        // setSeverity(null) is called.
        this.severity = Severity.getDefault();
        this.localIssueId = Strings.randomString();
        this.attachments = new ArrayList<ImageAttachmentModel>();
    }

    /**
     * Add attachment image.
     *
     * @param attachment the attachment image instance
     */
    public void addAttachment(ImageAttachmentModel attachment) {
        attachments.add(attachment);
    }

    /**
     * Example: title "Crash", action "tap save", expected "saved", actual "closes" gives "1)
     * TITLE: Crash, 2) ACTION PERFORMED: tap save, 3) EXPECTED RESULT: saved, 4) ACTUAL RESULT:
     * closes, 5) SEVERITY: " plus the severity string and ".".
     */
    String formatMessage() {
        return String.format(FORMAT,
        message,
        actionPerformed,
        expectedResult,
        actualResult,
        severity.getValueStr());
    }

    /**
     * Get stored action details.
     *
     * @return the actions details
     */
    public String getActionPerformed() {
        return actionPerformed;
    }

    /**
     * Get actual result details.
     *
     * @return the actual result details
     */
    public String getActualResult() {
        return actualResult;
    }

    /**
     * Get attachments count.
     *
     * @return the attachments count
     */
    public int getAttachmentCount() {
        return attachments.size();
    }

    /**
     * Get attachments collection.
     *
     * @return unmodifiable list of instance
     */
    public List<ImageAttachmentModel> getAttachments() {
        return Collections.unmodifiableList(attachments);
    }

    /**
     * Get expected result details.
     *
     * @return the expected result details
     */
    public String getExpectedResult() {
        return expectedResult;
    }

    @Override
    public Protocol.MC.MessageGroup getGroup() {
        return Protocol.MC.MessageGroup.ISSUE;
    }

    /**
     * Get local issue id.
     *
     * @return the local issue id
     */
    public String getLocalIssueId() {
        return localIssueId;
    }

    /**
     * Get issue severity level.
     *
     * @return the severity instance
     */
    public Severity getSeverity() {
        return severity;
    }

    @Override
    public boolean requireSendNow() {
        // Problems are sent at once instead of waiting for the message queue.
        return true;
    }

    /**
     * Set action performed details.
     *
     * @param actionPerformed the action performed details
     */
    public void setActionPerformed(String actionPerformed) {
        this.actionPerformed = actionPerformed;
    }

    /**
     * Set actual result details.
     *
     * @param actualResult actual result details
     */
    public void setActualResult(String actualResult) {
        this.actualResult = actualResult;
    }

    /**
     * Set expected result details.
     *
     * @param expectedResult the expected result details
     */
    public void setExpectedResult(String expectedResult) {
        this.expectedResult = expectedResult;
    }

    /**
     * Set local issue id.
     *
     * @param localIssueId the local issue id
     */
    public void setLocalIssueId(String localIssueId) {
        this.localIssueId = localIssueId;
    }

    /**
     * Set severity level.
     *
     * @param severity the severity level
     */
    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    @Override
    public JSONObject toDataJson() {
        JSONObject json = super.toDataJson();
        JsonUtils.safePut(json, "num_attachments", getAttachmentCount());
        /**
         * Add additional field issue_id.
         */
        if (getAttachmentCount() > 0) {
            JsonUtils.safePut(json, "issue_id", localIssueId);
        }
        // Replaces the plain title that Message.toDataJson stored under "message" with the
        // formatted summary. The raw title remains in details.title.
        JsonUtils.safePut(json, "message", formatMessage());
        /**
         * Add additional detailed info.
         */
        JSONObject details = new JSONObject();
        JsonUtils.safePut(details, "title", message);
        JsonUtils.safePut(details, "severity", severity.getValueStr());
        JsonUtils.safePut(details, "action", actionPerformed);
        /*
         * These point always to the same actual result.
         */
        JsonUtils.safePut(details, "description", actualResult);
        JsonUtils.safePut(details, "actual_results", actualResult);
        JsonUtils.safePut(details, "expected_results", expectedResult);
        JsonUtils.safePut(json, "details", details);

        return json;
    }
}
