/*
 * Reads one embedded channel resource whose concrete type depends on the bit depth given at
 * construction. readResource consumes an 8-byte header, then a 4- or 8-byte length, then the
 * payload, and stores the payload on the resource it created.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.graphics.image.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.curves.Channels32BitResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ChannelContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ChannelsResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class PsdEmbeddedResourceReader
{
    /**
     * Only 16 and 32 are accepted; any other value makes every readResource call throw.
     */
    private final int bitDepth;

    public PsdEmbeddedResourceReader(int bitDepth)
    {
        this.bitDepth = bitDepth;
    }

    protected PsdHeader readResource(StreamContainer stream, int version)
    {
        // The int at offset 4 of these eight bytes is the key that decides how wide the length
        // field is.
        byte[] data = PsdStreamUtils.readBytes(stream, 8);

        // PSB files store the length of some keys in 8 bytes.
        boolean isPsb = PsdHeader.isPsbSpecificKey(BitConverter2.readInt(data, 4)) && version == 2;
        data = PsdStreamUtils.readBytes(stream, isPsb ? 8 : 4);

        long dataLength = isPsb ? BitConverter2.readLong(data, 0) : BitConverter2.readInt(data, 0);
        // Capping the length at Integer.MAX_VALUE lets the 32-bit resource take it as an int
        // without losing bits.
        if (dataLength < 0 || dataLength > Integer.MAX_VALUE)
            throw new PsdImageException("Invalid embedded resource length.");

        PsdHeader resource;

        switch (bitDepth)
        {
            case 16:
                resource = new ChannelsResource();
                break;
            case 32:
                resource = new Channels32BitResource((int)dataLength);
                break;
            default:
                // This check runs after the header and length were consumed, so the stream is left
                // past them when it throws.
                throw new PsdImageException("Can create only Lr32 and Lr16 embedded resources");
        }

        ((ChannelContainer)resource).setData(PsdStreamUtils.readBytes(stream, dataLength));

        return resource;
    }
}
