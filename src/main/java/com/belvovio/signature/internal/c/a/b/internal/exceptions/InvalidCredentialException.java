/*
 * Narrows AuthenticationException to bad credentials, so handlers that catch
 * AuthenticationException also receive it. Its constructors only replace the default text or
 * forward the message and inner exception.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * Invalid credentials exception
 */
public class InvalidCredentialException extends AuthenticationException {
    public InvalidCredentialException(){
        super("Invalid credentials exception.");
    }

    public InvalidCredentialException(String message){
        super(message);
    }

    public InvalidCredentialException(String message, Exception inner){
        super(message, inner);
    }
}
