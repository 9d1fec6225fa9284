/*
 * Exception that carries an integer error code alongside its message.
 */
package com.belvovio.signature.internal.codec.core.pd.internal.errors;

import com.belvovio.signature.internal.codec.core.pd.internal.exceptions.EventNameSet;
import com.belvovio.signature.internal.codec.core.pd.internal.system.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffErrorCode;

/**
 * Represents an exception which contains error code value
 */
public class CodedException extends EventNameSet {
    /**
     * Stays 0 when a constructor without a code is used.
     */
    private int code;

    public CodedException(String message) {
        super(message);
    }

    public CodedException(String message, Throwable innerException) {
        super(message, innerException);
    }

    public CodedException(String message, int errorCode) {
        super(message);
        this.code = errorCode;
    }

    public CodedException(int errorCode) {
        // The message is the name of the TiffErrorCode constant for this code, as looked up by
        // TypeUtils.getEnumName.
        super(TypeUtils.getEnumName(TiffErrorCode.class, errorCode));
        this.code = errorCode;
    }

    public int getCode() {
        return this.code;
    }
}
