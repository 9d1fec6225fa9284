/*
 * Recognizes a block by its first two 32-bit words and wraps the four bytes after its length field
 * in a BooleanFlagResource. canDecode only inspects the header, and readEmbeddedResource then sets
 * its own position.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.BooleanFlagResource;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class ColorSpaceParser implements Decoder {
    @Override
    public final boolean canDecode(StreamSlice streamSlice, int i) {
        boolean inlined = false;
        byte[] header = new byte[8];
        // If fewer than eight bytes can be read, nothing is compared and the result stays false.
        if (streamSlice.read(header) == 8) {
            int signature = ByteConverter.readInt(header, 0);
            int key = ByteConverter.readInt(header, 4);
            if (signature == 943868237 && 1768842872 == key) {
                inlined = true;
            }
        }
        return inlined;
    }

    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice streamSlice, int i) {
        // Offset 8 skips the signature and key words, wherever canDecode left the stream.
        streamSlice.seek(8, 0);
        // The length field is read, but the payload is always four bytes.
        ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0);

        byte[] data = TiffStrings.readBytes(streamSlice, 4L);
        return new BooleanFlagResource(data);
    }
}
