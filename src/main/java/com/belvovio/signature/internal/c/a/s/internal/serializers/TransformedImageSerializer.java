/*
 * Writes an image with an optional leading matrix. The image that follows is given the bytes left
 * of the declared total size.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.TransformedImage;

public class TransformedImageSerializer extends RecordSerializer {

    private final long flags;
    private final int size;

    public TransformedImageSerializer(long flags, int size) {
        this.flags = flags;
        this.size = size;
    }

    @Override
    public void write(SizedObject asset, BinaryWriter s) {
        // The start position is taken before the matrix, so the matrix bytes count against size.
        long position = s.getStream().getPosition();
        TransformedImage transformedImage = (TransformedImage) asset;
        // flag 0x2: a matrix precedes the image
        if ((this.flags & 2L) > 0) {
            SixValueSerializer sixValueSerializer = new SixValueSerializer();
            sixValueSerializer.write(transformedImage.getMatrix(), s);
        }

        // For example, with size 80 and a matrix that took 24 bytes, restSize is 56; without flag
        // 0x2, restSize equals size.
        int restSize = this.size - (int) (s.getStream().getPosition() - position);
        // A null image writes nothing after the matrix.
        if (transformedImage.getImageObject() != null) {
            new TypedImageSerializer(null, restSize, restSize).write(transformedImage.getImageObject(), s);
        }
    }
}
