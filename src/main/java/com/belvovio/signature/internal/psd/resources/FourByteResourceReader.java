/*
 * Matches an 8-byte tag and loads a fixed 4-byte payload as a FourByteResource.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.curves.FourByteResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.psd.ResourceReader;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class FourByteResourceReader implements ResourceReader {
    @Override
    public final boolean canRead(StreamContainer streamContainer, int imageLoadFlags) {
        boolean result = false;
        byte[] buffer = new byte[8];
        // Fewer than 8 readable bytes leaves the result false.
        if (streamContainer.read(buffer) == 8) {
            int first = BitConverter2.readInt(buffer, 0);
            int second = BitConverter2.readInt(buffer, 4);
            result = first == 943868237 && 1668047468 == second;
        }
        return result;
    }

    @Override
    public final PsdHeader read(StreamContainer streamContainer, int imageLoadFlags) {
        // скипаем 8 байтов тега ресурса
        streamContainer.seek(8, 0);
        // читаем длину секции ресурса (не используется)
        BitConverter2.readInt(PsdStreamUtils.readBytes(streamContainer, 4L), 0);
        // читаем 4 байта данных ресурса
        byte[] buffer = PsdStreamUtils.readBytes(streamContainer, 4L);
        // The length is decoded only to move the stream, so the payload is always the 4 bytes at
        // offsets 12 to 15, whatever the length says.
        return new FourByteResource(buffer);
    }
}
