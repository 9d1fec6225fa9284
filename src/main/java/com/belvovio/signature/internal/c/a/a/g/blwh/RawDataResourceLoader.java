/*
 * Recognizes a block by its key and wraps its length-counted body, as raw bytes, in an
 * ObjectCollection. The stream is left just past the body.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ObjectCollection;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class RawDataResourceLoader implements Decoder {
    @Override
    public final boolean canDecode(StreamSlice stream, int index) {
        boolean output = false;
        byte[] bytes;
        bytes = new byte[8];
        if (stream.read(bytes) == 8) {
            int signature = ByteConverter.readInt(bytes, 0);
            int type = ByteConverter.readInt(bytes, 4);
            // "8BIM" followed by the "shmd" key
            output = signature == 943868237 && 1936223588 == type;
        }
        return output;
    }
    
    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice stream, int index) {
        // Absolute offset 8 skips the signature and key to reach the length field.
        stream.seek(8, 0);
        int length = ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0);
        long position = stream.getPosition();
        byte[] bytes = TiffStrings.readBytes(stream, length);
        // The stream is put back at the body start before the collection is built.
        stream.seek(position, 0);
        ObjectCollection collection = new ObjectCollection(bytes);
        // The final position is computed as position plus bytes.length, regardless of where the
        // read or the constructor left the stream.
        stream.seek(position + bytes.length, 0);
        return collection;
    }
}
