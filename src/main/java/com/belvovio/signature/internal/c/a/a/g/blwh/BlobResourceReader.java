/*
 * Recognises one kind of embedded resource by checking two fixed 32-bit tags at its start, then
 * wraps the resource body in a SimplePropertyRecord. canDecode consumes eight bytes from the
 * slice. readEmbeddedResource does not rely on where that probe left the slice, because it seeks
 * to offset 8 itself.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.SimplePropertyRecord;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class BlobResourceReader implements Decoder {

    public BlobResourceReader() {
    }

    @Override
    public final boolean canDecode(StreamSlice streamSlice, int i) {
        byte[] bArr = new byte[8];
        if (streamSlice.read(bArr) == 8) {
            int readInt = ByteConverter.readInt(bArr, 0);
            int readInt2 = ByteConverter.readInt(bArr, 4);
            if (943868237 == readInt && 1986884459 == readInt2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice streamSlice, int i) {
        streamSlice.seek(8L, 0);
        // Reads a 4-byte length at offset 8, then exactly that many bytes. For example, a length
        // of 12 gives the record bytes 12 through 23 of the slice.
        byte[] bArr = TiffStrings.readBytes(streamSlice, ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0));
        return new SimplePropertyRecord(bArr);
    }
}
