/*
 * Wraps a PsTokenizer as a PostScript value and records whether this object owns it. Nothing here
 * closes or disposes the reader; ownsReader is only stored for callers, and the one-argument
 * constructor sets it to false.
 */
package com.belvovio.signature.internal.lib.ported.core.internal.postscript;

import com.belvovio.signature.internal.lib.ported.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.graphics.imaging.internal.postscript.PsTokenizer;

public class PsReaderObject extends PsFlaggedObject
{
    public PsReaderObject(PsTokenizer tokenReader)
    {
        this(tokenReader, false);
    }

    public PsReaderObject(PsTokenizer tokenReader, boolean ownsReader)
    {
        // A null tokenizer is rejected, so getReader never returns null.
        if (tokenReader == null)
            throw new ArgumentNullException("tokenReader");

        this.reader = tokenReader;
        this.ownsReader = ownsReader;
    }

    private final PsTokenizer reader;

    public final PsTokenizer getReader()
    {
        return reader;
    }

    private final boolean ownsReader;

    public final boolean getOwnsReader()
    {
        return ownsReader;
    }
}
