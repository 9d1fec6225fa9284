package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
 * The exception that is thrown when the format of an argument does not meet the
 * parameter specifications of the invoked method.
 */
@FormatInfoMarker
public class FormatException2 extends CryptographicException2 {

    /**
     * Calls the superclass's no-argument constructor, so the message is whatever
     * CryptographicException2 defaults to.
     */
    public FormatException2() {
    }

    public FormatException2(String message) {
        super(message);
    }

    public FormatException2(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message is a format pattern; argument fills its {0} placeholder.
     */
    public FormatException2(String message, String argument) {
        super(ErrorText.format(message, new Object[]{argument}));
    }
}
