package com.belvovio.signature.internal.c.a.e;

/**
 * The class specifies options that allow to customize loading of messages.
 */

public class AppointmentLoadOptions {
    private boolean preserveFormat;
    /**
     * The value indicates whether the reader should ignore some data errors.
     */

    private boolean ignoreErrors;
    /**
     * The value indicates whether the reader should use automatic encoding detection for some string data.
     */

    private boolean detectEncoding;

    /**
     * The maximum count of calendar properties to parse.
     */

    private int limit;


    /**
     * Returns Preserve format for MSG.
     */
    public final boolean getPreserveFormat() {
        return this.preserveFormat;
    }

    /**
     * Sets Preserve format for MSG.
     */
    public final void setPreserveFormat(boolean value) {
        this.preserveFormat = value;
    }

    /**
     * The value indicates whether the reader should ignore some data errors.
     */
    public final boolean getIgnoreErrors() {
        return this.ignoreErrors;
    }

    /**
     * The value indicates whether the reader should use automatic encoding detection for some string data.
     */
    public final boolean getDetectEncoding() {
        return this.detectEncoding;
    }

    /**
     * The maximum count of calendar properties to parse.
     */
    public final int getLimit() {
        return this.limit;
    }
}
