/*
 * A parse error type that only passes its message to PclInvalidCharException, adding no fields or
 * behaviour.
 */
package com.belvovio.signature.internal.imaging.codec.callbacks;

import com.belvovio.signature.internal.imaging.core.engine.system.exceptions.PclInvalidCharException;

public class ParseException2 extends PclInvalidCharException
{
    public ParseException2(String message)
    {
        super(message);
    }
}
