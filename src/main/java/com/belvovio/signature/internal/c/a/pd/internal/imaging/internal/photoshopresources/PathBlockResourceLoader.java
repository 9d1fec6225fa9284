/*
 * Recognizes a resource by its eight-byte header and loads its body as a PathBlock. The handler's
 * load method delegates to createResource. That method seeks to absolute offset 8, reads a
 * four-byte length and wraps that many following bytes, leaving the stream just past them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resourcedata.PathBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ImageStream;

public class PathBlockResourceLoader implements ResourceHandler {
    @Override
    public final boolean canRead(ImageStream imageStream, int i) {
        boolean result = false;
        byte[] buffer = new byte[8];

        // Reading fewer than eight bytes returns false.
        if (imageStream.read(buffer) == buffer.length) {
            int code = ByteConverter.readInt(buffer, 0);
            int key = ByteConverter.readInt(buffer, 4);

            result = code == 0x3842494D && 0x65787041 == key;
        }

        return result;
    }

    @Override
    public final SignatureRecord load(ImageStream imageStream, int i) {
        // load adds no logic of its own; the stream and int argument pass straight through.
        return createResource(imageStream, i);
    }

    // Create SignatureRecord basing on stream
    public final SignatureRecord createResource(ImageStream imageStream, int i) {
        imageStream.seek(8, 0);

        // Obtain resource length
        int resSize = ByteConverter.readInt(BinaryIo.readBytes(imageStream, 4), 0);

        // Load and return resource
        byte[] bunknown = BinaryIo.readBytes(imageStream, resSize);
        // Example: a length of 16 reads offsets 12 through 27 and leaves the stream at 28.
        return new PathBlock(bunknown);
    }
}
