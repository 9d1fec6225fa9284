/*
 * Base for member-access errors with only a message constructor, so each subclass supplies its own
 * text.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

public class MemberAccessException extends SystemException {

    public MemberAccessException(String message) {
        super(message);
    }
}
