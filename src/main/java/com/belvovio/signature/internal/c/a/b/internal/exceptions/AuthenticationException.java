/*
 * Signals an authentication failure with a fixed default text. InvalidCredentialException extends
 * it, so catching this type also catches that one.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * Authentication exception.
 */
public class AuthenticationException extends SystemException2 {
    public AuthenticationException() {
        super("Authentication exception.");
    }

    public AuthenticationException(String message){
        super(message);
    }

    public AuthenticationException(String message, Exception inner){
        super(message, inner);
    }
}
