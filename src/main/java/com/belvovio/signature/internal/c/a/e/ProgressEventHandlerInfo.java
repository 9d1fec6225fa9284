package com.belvovio.signature.internal.c.a.e;

public class ProgressEventHandlerInfo {
    /**
     * Progress event type.
     */
    private int eventType;
    /**
     * Progress value.
     */
    private int progressValue;
    /**
     * Maximum value.
     */
    private int maximum;

    /**
     * Progress event type.
     */
    public final void setEventType(int value) {
        eventType = value;
    }

    /**
     * Progress value.
     */
    public final void setProgressValue(int value) {
        progressValue = value;
    }

    /**
     * Maximum value.
     */
    public final int getMaximum() {
        return maximum;
    }

    /**
     * Maximum value.
     */
    public final void setMaximum(int value) {
        maximum = value;
    }
}
