/*
 * Declares a ParseException2 subtype with no state of its own: both constructors pass the message,
 * and the optional inner SystemException3, unchanged to the parent.
 */
package com.belvovio.signature.internal.codepages.internal.errors;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

public class ConfigurationException extends ParseException2
{
    public ConfigurationException(String message)
    {
        super(message);
    }

    public ConfigurationException(String message, SystemException3 inner)
    {
        super(message, inner);
    }
}
