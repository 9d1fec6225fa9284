/*
 * Exception holding a message, an integer error code and an optional array of individual errors,
 * which callers attach after construction through setErrors.
 */
package com.belvovio.signature.internal.c.a.s.internal.errors3;

import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;

public class ValidationException extends WrappedException {



    public ValidationException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    private int errorCode = 0;

    /// <summary>
    /// Gets the error code.
    /// </summary>
    public final int getErrorCode() {
        return errorCode;
    }

    /// <summary>
    /// Gets the individual errors.
    /// </summary>
    public final JpegScanComponent[] getErrors() {
        // Returns the stored array reference itself; it is null until setErrors is called.
        return errors;
    }

    public final void setErrors(JpegScanComponent[] value) {
        errors = value;
    }

    private JpegScanComponent[] errors;
}
