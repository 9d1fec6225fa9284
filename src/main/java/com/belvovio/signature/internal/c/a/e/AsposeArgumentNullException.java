/*
 * Narrower argument exception for missing values. It adds no state and only forwards the message
 * upward.
 */
package com.belvovio.signature.internal.c.a.e;

public class AsposeArgumentNullException extends AsposeArgumentException {

    public AsposeArgumentNullException() {

    }

    public AsposeArgumentNullException(String message) {
        super(message);
    }
}
