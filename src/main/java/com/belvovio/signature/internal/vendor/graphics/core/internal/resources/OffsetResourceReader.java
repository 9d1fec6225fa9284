/*
 * Reads a tagged block whose payload carries an id and, when the payload is long enough, a section
 * divider signature, an offset and an index, and collects them into an OffsetResource. matches
 * tests the tag. read then takes a 4-byte length, reads that many bytes and decodes fields from
 * fixed positions in the buffer. The stream therefore always ends after the whole payload, even
 * when some trailing bytes are never decoded.
 */
package com.belvovio.signature.internal.vendor.graphics.core.internal.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.graphics.core.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.curves.OffsetResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.ResourceReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class OffsetResourceReader implements ResourceReader {
    @Override
    public boolean matches(StreamContainer container, int resourceId) {
        boolean result = false;
        byte[] buffer = new byte[8];

        if (container.read(buffer) == 8) {
            int signature = BitConverter2.readInt(buffer, 0);
            int id = BitConverter2.readInt(buffer, 4);
            
            // "8BIM" signature, "lsct" key
            result = signature == 943868237 && 1819501428 == id;
        }

        return result;
    }

    @Override
    public PsdHeader read(StreamContainer container, int resourceId) {
        container.seek(8, 0); // skip resource id

        int length = BitConverter2.readInt(PsdStreamUtils.readBytes(container, 4), 0);
        // At least 4 bytes are needed because the id in bytes 0 to 3 is always decoded; a stored
        // length of 2, for example, throws here.
        if (length < 4) {
            throw new PsdImageException("Invalid resource length.");
        }
        byte[] data = PsdStreamUtils.readBytes(container, length);

        OffsetResource res = new OffsetResource();
        res.setId(BitConverter2.readInt(data, 0));
        // The optional fields grow with the length. From 4 to 11 bytes only the id is set. From 12
        // to 15 bytes the offset from bytes 8 to 11 is added, after checking that bytes 4 to 7
        // hold the signature. At 16 bytes or more the index from bytes 12 to 15 is added too.
        if (length >= 12) {
            if (BitConverter2.readInt(data, 4) != 943868237) {
                throw new PsdImageException("Invalid section divider signature.");
            }
            res.setOffset(BitConverter2.readUnsignedInt(data, 8));
            if (length >= 16) {
                res.setIndex(BitConverter2.readInt(data, 12));
            }
        }

        return res;
    }
}
