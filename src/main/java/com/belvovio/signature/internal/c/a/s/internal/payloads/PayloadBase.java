package com.belvovio.signature.internal.c.a.s.internal.payloads;

import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.io.IOException;

/// <summary>
/// Represents a base class for metafile records with payloads
/// </summary>
public abstract class PayloadBase
    implements MetafileRecord
{

    /// <summary>
    /// Initializes a new instance of the <c>PayloadBase</c> class
    /// </summary>
    protected PayloadBase()
    {
    }

    /// <summary>
    /// Reads the payload from the given data.
    /// </summary>
    /// <param name="data">Data to read</param>
    /// <param name="offset">Data offset</param>
    /// <param name="size">Data size</param>
    public abstract void read(byte[] data, int offset, int size) throws ChainedException, IOException;

    /// <summary>
    /// Does nothing by default.
    /// </summary>
    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int flags) throws ChainedException {
    }

    /**
     * Left abstract so that each concrete record reports its own size. PayloadBase holds no state
     * from which a size could be computed.
     */
    @Override
    public abstract int  getSize();
}
