package com.belvovio.signature.internal.c.a.s.internal.parsing;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

/**
 * Carries only a message, with no cause and no position of the failing input.
 */
public class SyntaxException extends Exception {
    /// <summary>
    /// Creates new instance with the given message.
    /// </summary>
    /// <param name="message">The message to describe the kind of error.</param>
    public SyntaxException(String message) {
        super(message);
    }
}
