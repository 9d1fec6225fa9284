/*
 * Matches a block by its two signature ints and wraps its payload in a VectorMaskSettingResource.
 * matches reads from the current position. load instead reads the 4-byte length at offset 8 from
 * the stream start, then that many payload bytes.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.graphics.image.internal.curves.VectorMaskSettingResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.core.graphics.image.internal.imaging.ResourceLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class PsdUnknownResourceReader implements ResourceLoader
{
    @Override
    public final boolean matches(StreamContainer stream, int version)
    {
        boolean result = false;
        byte[] signature = new byte[8];

        // If fewer than eight bytes can be read, the block is reported as not matching.
        if (stream.read(signature) == 8)
            result = BitConverter2.readInt(signature, 0) == 0x3842494D && 0x76736D73 == BitConverter2.readInt(signature, 4);

        return result;
    }

    @Override
    public final PsdHeader load(StreamContainer stream, int version)
    {
        stream.seek(8, 0);
        byte[] data = PsdStreamUtils.readBytes(stream, 4);
        int dataLength = BitConverter2.readInt(data, 0);

        // For a length of 16, for example, this reads bytes 12 through 27.
        data = PsdStreamUtils.readBytes(stream, dataLength);
        return new VectorMaskSettingResource(data);
    }
}
