/*
 * Framework exception that also records a stream position and length; the constructor sets the
 * message first, then stores both values through private setters.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.exceptions;

public class StreamReadException extends FrameworkException {
    private int position;
    private int length;

    public StreamReadException(String message, int position, int length) {
        super(message);
        setPosition(position);
        setLength(length);
    }

    private void setPosition(int value) {
        position = value;
    }

    private void setLength(int value) {
        length = value;
    }
}
