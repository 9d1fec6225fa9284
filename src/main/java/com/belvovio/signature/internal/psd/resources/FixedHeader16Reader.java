/*
 * Recognizes a block whose eight-byte header holds the shared signature and one options value.
 * Reading is left to PsdEmbeddedResourceReader, configured with 16.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.core.api.images.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class FixedHeader16Reader extends PsdEmbeddedResourceReader implements PsdResourceReader
{
    public FixedHeader16Reader()
    {
        // Apart from the options constant, this argument is the only thing that differs from
        // FixedHeader32Reader.
        super(16);
    }

    @Override
    public boolean matches(StreamContainer client, int resourceId)
    {
        boolean result = false;
        byte[] sigBytes = new byte[8];
        if (client.read(sigBytes) == 8)
        {
            int sig = BitConverter2.readInt(sigBytes, 0);
            int options = BitConverter2.readInt(sigBytes, 4);

            // A short read returns false; otherwise both ints must match.
            result = (sig == 943868237) && (1282552118 == options);
        }

        return result;
    }
    @Override
    public PsdHeader read(StreamContainer client, int resourceId)
    {
        // Delegates unchanged, so any stream positioning is done by the base class.
        return super.read(client, resourceId);
    }
}
