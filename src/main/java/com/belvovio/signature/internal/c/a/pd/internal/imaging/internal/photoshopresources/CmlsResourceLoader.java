/*
 * Recognizes a resource by its eight-byte header and loads it as a DescriptorBlock. canRead checks
 * two four-byte words at the current stream position against constants. createResource seeks to
 * absolute offset 8, passes over the four-byte length word and wraps exactly the next four bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resourcedata.DescriptorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ImageStream;

public class CmlsResourceLoader implements ResourceHandler {
    @Override
    public final boolean canRead(ImageStream imageStream, int i) {
        boolean result = false;
        byte[] buffer = new byte[8];

        // A read shorter than eight bytes leaves the result false.
        if (imageStream.read(buffer) == buffer.length) {
            int size = ByteConverter.readInt(buffer, 0);
            int key = ByteConverter.readInt(buffer, 4);

            result = size == 0x3842494D && 0x636C626C == key;
        }

        return result;
    }

    @Override
    public final SignatureRecord createResource(ImageStream stream, int i) {
        stream.seek(8, 0);
        // This read advances the stream by four bytes; its value does not size the payload read
        // below.
        ByteConverter.readInt(BinaryIo.readBytes(stream, 4), 0);
        byte[] value = BinaryIo.readBytes(stream, 4);
        return new DescriptorBlock(value);
    }
}
