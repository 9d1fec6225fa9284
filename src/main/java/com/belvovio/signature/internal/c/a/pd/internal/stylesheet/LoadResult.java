/*
 * Plain mutable holder for the outcome of loading a style sheet: a status code, the sheet text and
 * its source, the resulting sheet object and two exception slots. Each field has its own getter
 * and setter, and nothing is checked.
 */
package com.belvovio.signature.internal.c.a.pd.internal.stylesheet;

import com.belvovio.signature.internal.c.a.pd.internal.builtins.PixelFormat2;

/**
 * Holds the result of loading a style sheet.
 */
public class LoadResult {

    /**
     * The ready status.
     */
    public static final int STATUS_READY = 1;
    /**
     * The pending status.
     */
    public static final int STATUS_PENDING = 2;
    /**
     * This can hold any int; nothing restricts it to STATUS_READY or STATUS_PENDING, and a new
     * instance starts at 0, which is neither.
     */
    private int status;
    private String text;
    private String source;
    private PixelFormat2 sheet;
    private Exception error;
    private Exception exception;

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        status = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        text = value;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String value) {
        source = value;
    }

    public PixelFormat2 getSheet() {
        return sheet;
    }

    public void setSheet(PixelFormat2 value) {
        sheet = value;
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception value) {
        error = value;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception value) {
        exception = value;
    }

}
