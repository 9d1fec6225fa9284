/*
 * Package-constructible TasksException subtype, with or without a message.
 */
package com.belvovio.signature.internal.c.a.t;

public class InvalidPasswordException extends TasksException {
    InvalidPasswordException() {
    }

    InvalidPasswordException(String message) {
        super(message);
    }
}
