/*
 * Exception for TIFF tag errors, constructed either with no arguments or with a message passed to
 * SystemException3.
 */
package com.belvovio.signature.internal.tiff.exception;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

public class TagException extends SystemException3 {

    public TagException() {
        super();
    }

    public TagException(String Message) {
        super(Message);
    }
}
