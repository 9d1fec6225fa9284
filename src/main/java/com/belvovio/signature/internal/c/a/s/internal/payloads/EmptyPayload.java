/*
 * Base for metafile records that carry no payload; reading is a no-op.
 */
package com.belvovio.signature.internal.c.a.s.internal.payloads;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.io.IOException;

/// <summary>
/// Implements empty metafile record without payload
/// </summary>
public abstract class EmptyPayload
    extends PayloadBase
{
    /**
     * Reads nothing, so data, offset and size are never touched.
     */
    @Override
    public void read(byte[] data, int offset, int size)
            throws ChainedException, IOException
    {
    }
}
