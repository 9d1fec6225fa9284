/*
 * Base I/O error derived from PclParseException, which the other I/O exceptions here extend; it
 * accepts no message (giving a fixed default), a message, or a message plus cause.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.PclParseException;

@Metadata
public class IOException2 extends PclParseException
{
    public IOException2()
    {
        super("I/O error occurred.");
    }

    public IOException2(String message)
    {
        super(message);        
    }

    public IOException2(String message, Throwable cause)
    {
        super(message, cause);
    }
}
