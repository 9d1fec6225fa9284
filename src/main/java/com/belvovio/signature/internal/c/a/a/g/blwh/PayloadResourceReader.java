/*
 * Detects a resource with its own pair of leading 32-bit tags and returns its length-prefixed body
 * as a ColorBalance record. The canDecode probe consumes the first eight bytes.
 * readEmbeddedResource repositions to offset 8 on its own, so it works whatever position the probe
 * left.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ColorBalance;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class PayloadResourceReader implements Decoder {

    public PayloadResourceReader() {
    }

    @Override
    public final boolean canDecode(StreamSlice streamSlice, int version) {
        byte[] buffer = new byte[8];
        if (streamSlice.read(buffer) == 8) {
            int marker1 = ByteConverter.readInt(buffer, 0);
            int marker2 = ByteConverter.readInt(buffer, 4);
            if (943868237 == marker1 && 1651273315 == marker2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice streamSlice, int version) {
        streamSlice.seek(8L, 0);
        // The int at offset 8 is the body length, and the body follows immediately. A length of 0
        // yields an empty array.
        byte[] buffer = TiffStrings.readBytes(streamSlice, ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0));
        return new ColorBalance(buffer);
    }
}
