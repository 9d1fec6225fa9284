/*
 * A record with no payload: it accepts only a zero-length array and writes just its header
 * followed by that empty data.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;

public class EmptyResource extends EffectRecord
{
    public static final int RESOURCE_ID = 1853256308;
    public static final int DATA_LENGTH = 0;

    public EmptyResource()
    {
        setData(new byte[0]);
    }

    public EmptyResource(byte[] data)
    {
        // A null array returns early and leaves the data unset; any non-empty array is rejected.
        if (data == null)
            return;
        if (data.length != DATA_LENGTH)
            throw new AdjustmentException("Wrong data length");
        setData(data);
    }

    @Override
    public int getId()
    {
        return RESOURCE_ID;
    }

    @Override
    public int getLength()
    {
        return DATA_LENGTH;
    }

    @Override
    public int getVersion2()
    {
        return 1;
    }

    @Override
    public void writeRecord(StreamContainer stream, int version)
    {
        // The header comes first, then the zero bytes of data, matching getLength of 0.
        writeHeader(stream);
        stream.write(getData());
    }
}
