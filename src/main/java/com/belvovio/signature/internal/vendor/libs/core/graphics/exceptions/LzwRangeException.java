/*
 * LzwException that also records, in private fields set at construction, a start index and a
 * length alongside the message.
 */
package com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions;

public class LzwRangeException extends LzwException {

    private int startIndex;
    private int length;

    public LzwRangeException(String message, int startIndex, int length) {
        super(message);
        setStartIndex(startIndex);
        setLength(length);
    }

    private void setStartIndex(int value) {
        startIndex = value;
    }

    private void setLength(int value) {
        length = value;
    }
}
