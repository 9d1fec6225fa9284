/*
 * Reports access to an unavailable drive as an IoException subtype. It supplies a fixed default
 * text and otherwise forwards message and cause unchanged.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public class DriveNotAvailableException extends IoException {
    public DriveNotAvailableException() {
        super("Attempted to access a drive that is not available.");
    }

    public DriveNotAvailableException(String message) {
        super(message);
    }

    public DriveNotAvailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
