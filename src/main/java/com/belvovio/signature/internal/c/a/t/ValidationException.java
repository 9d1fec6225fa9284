/*
 * Exception for validation failures; its three same-package constructors pass an optional message
 * and wrapped runtime cause to ApplicationException.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.modules.project.private_.ms.System.ApplicationException;

public class ValidationException extends ApplicationException
{
    ValidationException()
    {
    }

    ValidationException(String message)
    {
    	super(message);
    }

    ValidationException(String message, RuntimeException exception)
    {
    	super(message, exception);
    }
}
