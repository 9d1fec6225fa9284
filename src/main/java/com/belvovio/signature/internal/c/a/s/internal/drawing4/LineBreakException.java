/*
 * A LocatedException subtype carrying only a message, so callers can catch it separately.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing4;

import com.belvovio.signature.internal.c.a.s.internal.context.LocatedException;

public class LineBreakException extends LocatedException
{
    public LineBreakException(String message)
    {
        super(message);
    }
}
