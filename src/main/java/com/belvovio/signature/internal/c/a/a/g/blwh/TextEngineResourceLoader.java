/*
 * Recognizes a block by its key and reads its length-counted body into a Txt2Resource, which
 * Txt2ResourceWriter.update then processes before it is returned. Unlike the sibling loaders, its
 * two Decoder methods are not final.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.linkdata.Txt2Resource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.Txt2ResourceWriter;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class TextEngineResourceLoader implements Decoder {
    @Override
    public boolean canDecode(StreamSlice stream, int index) {
        boolean output = false;
        byte[] bytes;
        bytes = new byte[8];
        if (stream.read(bytes) == 8) {
            int signature = ByteConverter.readInt(bytes, 0);
            int type = ByteConverter.readInt(bytes, 4);
            // "8BIM" followed by the "Txt2" key
            output = signature == 943868237 && 1417180210 == type;
        }
        return output;
    }
    
    @Override
    public SignatureRecord readEmbeddedResource(StreamSlice stream, int index) {
        stream.seek(8L, 0);
        // The inner call reads the length at offset 8, and the outer call reads that many bytes,
        // leaving the stream at the end of the body.
        byte[] bytes = TiffStrings.readBytes(stream,
                        ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0));
        Txt2Resource txt2Resource = new Txt2Resource();
        txt2Resource.setData(bytes);
        // A new writer is used once to update the resource that was just filled.
        new Txt2ResourceWriter().update(txt2Resource);
        return txt2Resource;
    }
}
