/*
 * Recognizes one kind of embedded block by an eight-byte header and reads its length-prefixed
 * payload into a LayerIdResource. matches reads the header from the current position and moves the
 * stream. read does not depend on that, because it seeks to absolute offset 8 itself, then reads a
 * four-byte length and that many bytes.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerIdResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.core.api.images.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class ByteBlockReader implements PsdResourceReader
{
    @Override
    public final boolean matches(StreamContainer client, int resourceId)
    {
        boolean result = false;
        byte[] sigBytes = new byte[8];
        // Reading fewer than 8 bytes means no match rather than an error.
        if (client.read(sigBytes) == 8)
        {
            int sig = BitConverter2.readInt(sigBytes, 0);
            int options = BitConverter2.readInt(sigBytes, 4);

            // The signature int and the options int must both equal their fixed constants.
            result = (sig == 943868237) && (1819896164 == options);
        }
            
        return result;
    }
    @Override
    public final PsdHeader read(StreamContainer client, int resourceId)
    {
        client.seek(8L, 0);
        byte[] countBytes = PsdStreamUtils.readBytes(client, 4L);
        // The length is checked against the bytes left after the count field, before any buffer of
        // that size is requested.
        int count = checkLength(client, BitConverter2.readInt(countBytes, 0));
        byte[] data = PsdStreamUtils.readBytes(client, (long) count);

        LayerIdResource irb = new LayerIdResource(data);
        return irb;
    }

    private static int checkLength(StreamContainer client, int length)
    {
        long position = client.getPosition();
        // Origin 2 is used as the end of the stream here. The saved position is restored
        // afterwards, so the next read starts right after the count.
        client.seek(0L, 2);
        long available = client.getPosition() - position;
        client.seek(position, 0);
        // With 30 bytes left, a length of 31 or -1 throws IllegalArgumentException, while 30 is
        // accepted.
        if (length < 0 || length > available)
        {
            throw new IllegalArgumentException("Invalid block length: " + length);
        }
        return length;
    }
}
