/*
 * Recognises a tagged block by signature and key and hands its length-prefixed payload to a
 * LevelTable. matches checks the 8-byte tag. read seeks to just after it, takes the 4-byte length
 * and reads that many bytes, so the stream position afterwards is 12 bytes plus the payload length
 * past the tag start.
 */
package com.belvovio.signature.internal.vendor.graphics.core.internal.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.graphics.core.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.curves.LevelTable;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.ResourceReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class LevelTableReader implements ResourceReader {

    @Override
    public final boolean matches(StreamContainer container, int resourceId) {
        // False on a short read, so a block cut off before its tag is not mistaken for a match.
        boolean result = false;
        byte[] buffer = new byte[8];
        if (container.read(buffer) == 8) {
            int signature = BitConverter2.readInt(buffer, 0);
            int id = BitConverter2.readInt(buffer, 4);
            // "8BIM" signature, "levl" key
            result = signature == 943868237 && 1818588780 == id;
        }
        return result;
    }

    @Override
    public final PsdHeader read(StreamContainer container, int resourceId) {
        // skip resource id
        container.seek(8, 0);

        long length = BitConverter2.readInt(PsdStreamUtils.readBytes(container, 4), 0);
        // Guards the widened int length; any stored value that reads as negative throws, while a
        // value such as 8 reads 8 payload bytes.
        if (length < 0) {
            throw new PsdImageException("Invalid resource length.");
        }
        byte[] data = PsdStreamUtils.readBytes(container, length);
        return new LevelTable(data);
    }
}
