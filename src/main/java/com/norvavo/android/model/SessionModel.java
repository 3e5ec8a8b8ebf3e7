package com.norvavo.android.model;

/**
 * Stored form of a recording session: its key (local until a login gives a server key), the test
 * cycle chosen for it, the condition it started with and whether it holds an issue.
 */
public class SessionModel extends BaseModel {

    String key;
    /**
     * -1 means no test cycle.
     */
    long testCycleId;
    String testCycleName;
    String initialCondition;
    boolean hasIssue;

    public String getInitialCondition() {
        return initialCondition;
    }

    public String getKey() {
        return key;
    }

    @Override
    public Type getModelType() {
        return Type.SESSION;
    }

    public long getTestCycleId() {
        return testCycleId;
    }

    public String getTestCycleName() {
        return testCycleName;
    }

    public boolean hasIssue() {
        return hasIssue;
    }

    public void setHasIssue(boolean hasIssue) {
        this.hasIssue = hasIssue;
    }

    public void setInitialCondition(String initialCondition) {
        this.initialCondition = initialCondition;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTestCycleId(long testCycleId) {
        this.testCycleId = testCycleId;
    }

    public void setTestCycleName(String testCycleName) {
        this.testCycleName = testCycleName;
    }
}
