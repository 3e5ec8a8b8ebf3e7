/*
 * Common base for stored models: each gets a creation timestamp and a row id, plus a weight that
 * by default comes from its Type constant, while a subclass may instead compute weight from data
 * size through fromLenToUnits.
 */
package com.norvavo.android.model;

import com.norvavo.android.util.Common;

public abstract class BaseModel {

    long rowId;
    long timestamp;

    public BaseModel() {
        this.timestamp = Common.getCurrentTimestamp();
    }

    public abstract Type getModelType();

    public long getRowId() {
        return rowId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Subclasses that override this, such as one with a size-based weight, bypass the fixed
     * per-type value.
     */
    public long getWeight() {
        return getModelType().getWeight();
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    // Number of 512-byte blocks needed for the given length, rounded up
    long fromLenToUnits(long dataLen) {
        // Example: 1000 gives 1 + 1 = 2, 1024 gives exactly 2, and 0 gives 0.
        return (dataLen / 512L) + ((dataLen % 512L != 0) ? 1 : 0);
    }

    public static enum Type {
        BUG("PROBLEM", 50),
        CONDITION("CONDITION", 1),
        CRASH("CRASH", 0),
        FEEDBACK("FEEDBACK", 50),
        ATTACHMENT("ATTACHMENT", 0),
        LOG("DEBUG", 1),
        SESSION("SESSION", 0),
        PACKET("PACKET", 0);

        String label;
        long weight;

        Type(String label, long weight) {
            this.label = label;
            this.weight = weight;
        }

        /**
         * Matches the constant name ignoring case, not the label, so "debug" yields BUG rather
         * than LOG; null or unknown names also fall back to BUG.
         */
        public static Type fromString(String name) {
            Type result = BUG;

            if (name != null) {
                for (Type type : Type.values()) {
                    if (name.equalsIgnoreCase(type.name())) {
                        result = type;
                        break;
                    }
                }
            }

            return result;
        }

        public String getLabel() {
            return label;
        }

        public long getWeight() {
            return weight;
        }
    }
}
