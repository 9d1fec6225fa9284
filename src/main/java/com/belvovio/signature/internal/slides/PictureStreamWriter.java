/*
 * Writes an image's binary data to an OutputStream by wrapping the stream in a StreamWriter2 whose
 * content callback calls writeData, then handing that writer to StreamCopy.writeTo.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.streamio.StreamCopy;
import com.belvovio.signature.internal.c.a.s.internal.streamio.StreamWriter2;
import java.io.OutputStream;

class PictureStreamWriter extends AbstractOutputFile {
    private final IPPImage image;

    public PictureStreamWriter(IPPImage image) {
        this.image = image;
    }

    @Override
    public void write(OutputStream stream) {
        StreamCopy.writeTo(new StreamWriter2(stream){

            @Override
            public void writeContent(Stream2 stream) {
                PictureStreamWriter.this.writeData(stream);
            }
        });
    }

    @Override
    void writeData(Stream2 stream) {
        // The whole byte array is written from offset zero in one call, with no chunking or
        // transformation.
        byte[] binaryData = this.image.getBinaryData();
        stream.write(binaryData, 0, binaryData.length);
    }
}
