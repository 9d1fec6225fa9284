/*
 * Exception for bad input data. Apart from the no-argument form, it only takes a message together
 * with its cause.
 */
package com.belvovio.signature.internal.c.a.e;

public class AsposeInvalidDataException extends AsposeException {


    public AsposeInvalidDataException() {

    }

    public AsposeInvalidDataException(String message, Throwable cause) {
        super(message, cause);
    }

}
