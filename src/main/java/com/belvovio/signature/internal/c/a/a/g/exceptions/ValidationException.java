package com.belvovio.signature.internal.c.a.a.g.exceptions;

import com.belvovio.signature.internal.shared.media.core.graphics.errors.PclInvalidCharException;

public class ValidationException extends PclInvalidCharException {
    /// <summary>
/// Throws a <see cref="PclInvalidCharException" /> with the specified message.
/// </summary>
/// <param name="message">The message that describes the error.</param>
    public ValidationException(final String message) {
        throw new PclInvalidCharException(message);
    }
}
