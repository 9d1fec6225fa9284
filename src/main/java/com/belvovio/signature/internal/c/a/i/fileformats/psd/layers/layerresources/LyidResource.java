/*
 * Carries a layer identifier as exactly four raw bytes, checked at construction, and writes them
 * unchanged after the signed header.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;

public class LyidResource extends LayerResource
{
    private byte[] layerIdBytes;

    public LyidResource(byte[] data)
    {
        if (data.length != 4)
        {
            throw new PsdImageArgumentException("Invalid lyid Resource value");
        }
        else
        {
            // Keeps the caller's array rather than a copy, so changing it afterwards changes what
            // read writes.
            this.layerIdBytes = data;
        }
    }

    @Override
    public int getSignature()
    {
        return 943868237;
    }

    @Override
    public int getKey()
    {
        return 1819896164;
    }

    @Override
    public int getLength()
    {
        // For instances built by the constructor this is always 4, since shorter or longer data is
        // rejected.
        int num = 0;
        if (this.layerIdBytes != null)
        {
            num += this.layerIdBytes.length;
        }

        return num;
    }

    @Override
    public void read(StreamContainer container, int streamVersion)
    {
        this.writeSignedHeader(container);
        container.write(this.layerIdBytes);
    }
}
