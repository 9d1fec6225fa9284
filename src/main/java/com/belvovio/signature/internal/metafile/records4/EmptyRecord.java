/*
 * Base for records with no payload: reading and writing touch no bytes, the payload size is 0 and
 * the write position comes back unchanged, so getDataSize is only the header.
 */
package com.belvovio.signature.internal.metafile.records4;

import com.belvovio.signature.internal.vendor.graphics.core.internal.errors.FormatException2;
import java.io.IOException;

public abstract class EmptyRecord extends Record
{
    @Override
    public void writeBytes(byte[] buffer, int offset, int dataSize) throws FormatException2, IOException
    {
    }

    @Override
    public int getRecordSize()
    {
        return 0;
    }

    @Override
    public int writeRecordSize(byte[] buffer, int positionWithOffset)
    {
        return positionWithOffset;
    }
}
