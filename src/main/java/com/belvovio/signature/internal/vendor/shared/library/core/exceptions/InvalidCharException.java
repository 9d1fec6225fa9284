package com.belvovio.signature.internal.vendor.shared.library.core.exceptions;

import com.belvovio.signature.internal.vendor.shared.library.core.errors.PclInvalidCharException;

/**
 * PCL parsing exception is thrown when unexpected string or char occurred during PCL source parsing.
 */
public class InvalidCharException extends PclInvalidCharException
{

    /**
     * Initializes a new instance of the {@link InvalidCharException} class.
     *
     * @param message The message.
     */
    public InvalidCharException(String message)
    {
    }
}
