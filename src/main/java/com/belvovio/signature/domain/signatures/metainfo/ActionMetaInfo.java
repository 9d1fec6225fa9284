package com.belvovio.signature.domain.signatures.metainfo;

import java.util.Date;

/**
 * Record of one action the library took on a document (sign, update, delete): when, how many
 * signatures it handled well or not, and the ids of the signatures it added.
 */
public class ActionMetaInfo {

    private int id;
    private Date date;
    private int type;
    private int succeeded;
    private int failed;
    private String[] signatures;

    public ActionMetaInfo() {
    }

    /**
     * Gets the id of the action: its position in the document's action list, from 0.
     */
    public final int getId() {
        return id;
    }

    public final void setId(int value) {
        id = value;
    }

    public final Date getDate() {
        return date;
    }

    public final void setDate(Date value) {
        date = value;
    }

    /**
     * Gets the kind of action.
     */
    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        type = value;
    }

    public final int getSucceeded() {
        return succeeded;
    }

    public final void setSucceeded(int value) {
        succeeded = value;
    }

    public final int getFailed() {
        return failed;
    }

    public final void setFailed(int value) {
        failed = value;
    }

    /**
     * Gets the ids of the signatures the action added; null when none were recorded.
     */
    public final String[] getSignatures() {
        return signatures;
    }

    public final void setSignatures(String[] value) {
        signatures = value;
    }
}
