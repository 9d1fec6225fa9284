/*
 * Comment-related error that carries only a message, which goes unchanged to the library's own
 * Exception base class.
 */
package com.belvovio.signature.internal.c.a.s.internal.errors4;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

public class CommentException extends Exception {
    public CommentException(final String msg) {
        super(msg);
    }
}
