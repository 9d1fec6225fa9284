/*
 * Recognizes a block by its eight-byte header and reads its length-prefixed payload into a
 * MixrResource. matches consumes the header from the current position. read seeks from the start
 * of the stream, so the header is taken to begin at offset 0.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.MixrResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.core.api.images.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class OffsetBlockReader implements PsdResourceReader
{
    @Override
    public final boolean matches(StreamContainer client, int resourceId)
    {
        boolean result = false;
        byte[] sigBytes = new byte[8];
        if (client.read(sigBytes) == 8)
        {
            int sig = BitConverter2.readInt(sigBytes, 0);
            int options = BitConverter2.readInt(sigBytes, 4);

            result = (sig == 943868237) && (1835628658 == options);
        }
            
        return result;
    }
    @Override
    public final PsdHeader read(StreamContainer client, int resourceId)
    {
        // headerSize is the eight bytes that matches inspects, and the count follows them.
        int headerSize = 8;
        client.seek(headerSize, 0);
        byte[] countBytes = PsdStreamUtils.readBytes(client, 4L);
        int count = BitConverter2.readInt(countBytes, 0);
        // Re-seeking to 12 puts the stream just past the count. checkLength measures the remaining
        // bytes from this position.
        client.seek(headerSize + 4L, 0);
        count = checkLength(client, count);
        byte[] data = PsdStreamUtils.readBytes(client, (long) count);

        MixrResource irb = new MixrResource(data);
        return irb;
    }

    private static int checkLength(StreamContainer client, int length)
    {
        // Origin 2 is treated as the end of the stream. Subtracting the saved position gives the
        // bytes left, and the position is then restored.
        long position = client.getPosition();
        client.seek(0L, 2);
        long available = client.getPosition() - position;
        client.seek(position, 0);
        // Negative lengths and lengths past the end throw IllegalArgumentException. The stream
        // position has already been restored when this happens.
        if (length < 0 || length > available)
        {
            throw new IllegalArgumentException("Invalid block length: " + length);
        }
        return length;
    }
}
