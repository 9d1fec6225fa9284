/*
 * Exception that pairs a message with an optional integer error code; when only a code is given,
 * the message is the code's name looked up among the ErrorCodes constants.
 */
package com.belvovio.signature.internal.exceptions;

import com.belvovio.signature.internal.core.shared.lib.internal.arrayutil.EnumNames;
import com.belvovio.signature.internal.core.shared.lib.internal.codes.ErrorCodes;
import com.belvovio.signature.internal.core.shared.lib.internal.system.ExceptionBase;

public class ErrorCodeException extends com.belvovio.signature.internal.core.shared.lib.internal.errors.InternalException {

    /**
     * Stays zero when built by either constructor that takes no error code, so zero cannot tell
     * unset from a real code.
     */
    private int code;

    public ErrorCodeException(String message) {
        super(message);
    }

    public ErrorCodeException(String message, ExceptionBase innerException) {
        super(message, innerException);
    }

    public ErrorCodeException(String message, int errorCode) {
        super(message);
        this.code = errorCode;
    }

    /**
     * Uses the name of the error code as the message.
     */
    public ErrorCodeException(int errorCode) {
        super(EnumNames.getName(ErrorCodes.class, errorCode));
        this.code = errorCode;
    }

    public int getCode() {
        return code;
    }

}
