/*
 * Reads a section resource without parsing it. It checks the signature and key, then reads a
 * 4-byte length and wraps that many following bytes in a LayerSectionResource.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerSectionResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.lib.imaging.core.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class RawResourceReader2 implements PsdResourceReader {
    @Override
    public final boolean isValidHeader(StreamContainer stream, int sig) {
        boolean result = false;
        byte[] data = new byte[8];
        // A short read leaves result false, so no partial header is decoded.
        if (stream.read(data) == 8) {
            int id = BitConverter2.readInt(data, 0);
            int key = BitConverter2.readInt(data, 0 + 4);
            result = (id == 0x3842494D) && (0x6C6E7372 == key);
        }

        return result;
    }

    @Override
    public final PsdHeader readResource(StreamContainer stream, int photoshopBlockType) {
        // skip signature and key
        stream.seek(8L, 0);

        // Read the section data
        byte[] data = PsdStreamUtils.readBytes(stream, 0x04);
        // The length is used as read, and the stream ends up just after the section data.
        int dataLength = BitConverter2.readInt(data, 0x00);
        return new LayerSectionResource(PsdStreamUtils.readBytes(stream, dataLength));
    }

}
