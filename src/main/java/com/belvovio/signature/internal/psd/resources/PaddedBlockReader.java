/*
 * Recognizes a block by its eight-byte header and reads a length-prefixed byte string into a
 * NameResource, zero-padding it to a multiple of four. matches and read are independent, because
 * read repositions the stream from offset 0 itself.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.NameResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.core.api.images.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class PaddedBlockReader implements PsdResourceReader
{
    @Override
    public boolean matches(StreamContainer client, int resourceId)
    {
        boolean result = false;
        byte[] sigBytes = new byte[8];
        if (client.read(sigBytes) == 8)
        {
            int sig = BitConverter2.readInt(sigBytes, 0);
            int options = BitConverter2.readInt(sigBytes, 4);

            result = (sig == 943868237) && (1819635305 == options);
        }
            
        return result;
    }
    @Override
    public PsdHeader read(StreamContainer client, int resourceId)
    {
        client.seek(8L, 0);
        byte[] countBytes = PsdStreamUtils.readBytes(client, 4L);
        // checkLength runs after the count is read, so it compares against the bytes left after
        // the count field.
        int count = checkLength(client, BitConverter2.readInt(countBytes, 0));

        //read name
        byte[] bstr = PsdStreamUtils.readBytes(client, (long) count);
            
        //pad the data to a multiple of 4 bytes
        if ((count)%4 != 0)
        {
            // Rounds up to the next multiple of 4. A count of 5 gives 5 + 3 = 8 bytes, while a
            // count of 8 skips this step. The added bytes stay zero.
            byte[] tmp = new byte[(int)(count + (4 - (count)%4))];
            // Copies at most count bytes, or fewer if the array read is shorter, so the copy stays
            // within both arrays.
            System.arraycopy(bstr, 0, tmp, 0, Math.min(count, bstr.length));
            bstr = tmp;
        }

        NameResource irb = new NameResource();
        // The bytes are passed in through setBytes, whereas the other readers pass their data to a
        // constructor.
        irb.setBytes(bstr);
        return irb;
    }

    private static int checkLength(StreamContainer client, int length)
    {
        long position = client.getPosition();
        client.seek(0L, 2);
        long available = client.getPosition() - position;
        client.seek(position, 0);
        if (length < 0 || length > available)
        {
            throw new IllegalArgumentException("Invalid block length: " + length);
        }
        return length;
    }
}
