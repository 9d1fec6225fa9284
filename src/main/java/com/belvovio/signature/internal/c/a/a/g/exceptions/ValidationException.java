package com.belvovio.signature.internal.c.a.a.g.exceptions;

import com.belvovio.signature.internal.shared.media.core.graphics.errors.PclInvalidCharException;

public class ValidationException extends PclInvalidCharException {
    /// <summary>
/// Initializes a new <see cref="ValidationException" /> with the specified message.
/// </summary>
/// <param name="message">The message that describes the error.</param>
    public ValidationException(final String message) {
        super(message);
    }
}
