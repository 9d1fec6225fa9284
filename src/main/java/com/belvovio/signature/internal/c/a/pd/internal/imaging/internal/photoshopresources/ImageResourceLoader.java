/*
 * Recognizes a resource by its eight-byte header and loads its body into an ImageBlock.
 * createResource seeks to offset 8, reads a four-byte length and then reads that many bytes. It
 * pads them with zero bytes up to a multiple of four before handing them to loadData. Unlike the
 * other loaders here, its methods are not final.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resourcedata.ImageBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ImageStream;

public class ImageResourceLoader implements ResourceHandler {
    // Check whether stream can be processed with this handler
    @Override
    public boolean canRead(ImageStream stream, int i) {
        boolean result = false;
        byte[] buffer = new byte[8];

        // A short read yields false.
        if (stream.read(buffer) == buffer.length) {
            int code = ByteConverter.readInt(buffer, 0);
            int key = ByteConverter.readInt(buffer, 4);

            result = code == 0x3842494D && 0x6C756E69 == key;
        }

        return result;
    }

    // Create SignatureRecord basing on stream
    @Override
    public SignatureRecord createResource(ImageStream stream, int i) {
        stream.seek(8, 0);

        // Read block length
        int blockLength = ByteConverter.readInt(BinaryIo.readBytes(stream, 4), 0);

        // Read block data, padded to a multiple of 4 bytes
        byte[] bunknown = BinaryIo.readBytes(stream, blockLength);
        int dataLength = bunknown.length;
        // Example: 10 bytes gives 10 % 4 = 2, so 2 bytes are added for a 12-byte array. A length
        // already divisible by four, including zero, is passed on unchanged.
        if (dataLength % 4 != 0) {
            byte[] tmp = new byte[dataLength + (4 - dataLength % 4)];
            // The new array's trailing bytes stay zero, since Java initializes new arrays to zero.
            System.arraycopy(bunknown, 0, tmp, 0, dataLength);
            bunknown = tmp;
        }

        ImageBlock imageBlock = new ImageBlock();
        imageBlock.loadData(bunknown);
        return imageBlock;
    }
}
