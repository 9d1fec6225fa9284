/*
 * Holds a layer name as raw encoded bytes. getName decodes them through PsdStringUtils on every
 * call, and getLength reports their count, which is zero while unset. read writes the signed
 * header followed by the bytes unchanged.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.psdstrings.PsdStringUtils;

public class LuniResource extends LayerResource
{
    private byte[] nameBytes;

    public String getName()
    {
        return PsdStringUtils.decodeUnicodeString(this.nameBytes);
    }

    @Override
    public int getSignature()
    {
        return 943868237;
    }

    @Override
    public int getKey()
    {
        return 1819635305;
    }

    @Override
    public int getLength()
    {
        int num = 0;
        if (this.nameBytes != null)
        {
            num += this.nameBytes.length;
        }

        return num;
    }

    public void setNameBytes(byte[] value)
    {
        // Stores the given array itself, so later changes to it affect what is written.
        this.nameBytes = value;
    }

    @Override
    public void read(StreamContainer container, int streamVersion)
    {
        this.writeSignedHeader(container);
        container.write(this.nameBytes);
    }
}
