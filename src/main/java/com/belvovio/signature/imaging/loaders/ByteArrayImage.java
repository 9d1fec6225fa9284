package com.belvovio.signature.imaging.loaders;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;

/**
 * An encoded image held in memory (domain.rendering.ImageCombiner loads encoded page images
 * through it).
 */
public final class ByteArrayImage {
    private final byte[] data;

    /**
     * Initializes a new instance of the {@link ByteArrayImage} class.
     *
     * @param data The encoded image (PNG, JPEG, BMP, GIF or TIFF)
     */
    public ByteArrayImage(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException("data");
        }
        this.data = data;
    }

    /**
     * Decodes the image.
     *
     * @return The decoded image
     * @throws IllegalArgumentException when the bytes are not an image that can be decoded
     */
    public Image toImage() {
        return Image.fromStream(new MemoryStream(data));
    }
}
