/*
 * An exception that carries an integer error code along with its message. Only code in the same
 * package can construct it.
 */
package com.belvovio.signature.internal.c.a.t;

/**
 Indicates invalid task error.
 */
@Deprecated
public class InvalidTaskException extends TasksException
{
    private final int errorCode;

    InvalidTaskException(int code, String message)
    {
        super(message);
        this.errorCode = code;
    }
}
