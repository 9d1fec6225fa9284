/*
 * Matches a tagged block by signature and key and builds an ExtraResource from a fixed four-byte
 * payload. Call matches first to test the tag, then read. read seeks past the tag, consumes the
 * 4-byte length field and then four data bytes, leaving the stream just after those bytes whatever
 * the length field holds.
 */
package com.belvovio.signature.internal.vendor.graphics.core.internal.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.graphics.core.internal.curves.ExtraResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.ResourceReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class ExtraResourceReader implements ResourceReader {

    @Override
    public final boolean matches(StreamContainer container, int resourceId) {
        // Short reads count as no match, so a block cut off before its 8-byte tag returns false
        // instead of throwing.
        boolean result = false;
        byte[] buffer = new byte[8];
        if (container.read(buffer) == 8) {
            int signature = BitConverter2.readInt(buffer, 0);
            int id = BitConverter2.readInt(buffer, 4);
            // "8BIM" signature, "knko" key
            result = signature == 943868237 && 1802398575 == id;
        }
        return result;
    }

    @Override
    public final PsdHeader read(StreamContainer container, int resourceId) {
        // skip resource id
        container.seek(8, 0);

        // the stored length is read but the data is always 4 bytes
        BitConverter2.readInt(PsdStreamUtils.readBytes(container, 4), 0);
        byte[] data = PsdStreamUtils.readBytes(container, 4);
        return new ExtraResource(data);
    }
}
