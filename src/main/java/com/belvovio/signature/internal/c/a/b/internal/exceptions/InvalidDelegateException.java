/*
 * Final exception for operations refused for the given delegates. Its inner-exception constructor
 * accepts only a SystemException3, not an arbitrary Throwable.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * Exception invalid delegate.
 */
public final class InvalidDelegateException extends SystemException2 {
    public InvalidDelegateException() {
        super("This operation cannot be performed with the specified delagates.");
    }

    public InvalidDelegateException(String message){
        super(message);
    }

    public InvalidDelegateException(String message, SystemException3 inner){
        super(message, inner);
    }
}
