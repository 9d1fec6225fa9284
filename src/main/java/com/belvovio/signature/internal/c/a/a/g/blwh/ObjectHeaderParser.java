/*
 * Recognizes a block by signature and key and wraps the four bytes after its length field in an
 * AltBooleanFlagResource. The layout matches ColorSpaceParser, and only the key differs.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.AltBooleanFlagResource;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class ObjectHeaderParser implements Decoder {
    @Override
    public final boolean canDecode(StreamSlice streamSlice, int i) {
        boolean inlined = false;
        byte[] header = new byte[8];
        // A short read leaves the result false.
        if (streamSlice.read(header) == 8) {
            int signature = ByteConverter.readInt(header, 0);
            int key = ByteConverter.readInt(header, 4);
            if (signature == 943868237 && 1802398575 == key) {
                inlined = true;
            }
        }
        return inlined;
    }

    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice streamSlice, int i) {
        // Offset 8 skips the signature and key wherever canDecode stopped.
        streamSlice.seek(8, 0);
        // The length field is read, but the payload is always four bytes.
        ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0);
        byte[] data = TiffStrings.readBytes(streamSlice, 4L);
        return new AltBooleanFlagResource(data);
    }
}
