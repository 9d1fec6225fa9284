/*
 * Matches a resource record whose 8-byte header holds the shared signature and this loader's own
 * key. It loads the record by reading the 4-byte length at offset 8 and wrapping exactly that many
 * payload bytes in an OpacityResource, which leaves the stream just past the payload.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.OpacityResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;

public class Type1ResourceLoader implements ResourceHandler {
    @Override
    public final boolean matches(ImageStream stream, int version) {
        byte[] header = new byte[8];
        boolean result;
        // A short read gives false instead of an error.
        if (stream.read(header) == 8) {
            // "8BIM" signature followed by the resource key
            int signature = ByteConverter.readInt32(header, 0);
            int key = ByteConverter.readInt32(header, 4);
            result = signature == 943868237 && 1766813793 == key;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final SignatureRecord load(ImageStream stream, int version) {
        // Offset 8 skips the header whatever position matches left the stream at.
        stream.seek(8L, 0);
        byte[] data = BinaryIo.readBytes(stream, (long) ByteConverter.readInt32(BinaryIo.readBytes(stream, 4L), 0));
        return new OpacityResource(data);
    }
}
