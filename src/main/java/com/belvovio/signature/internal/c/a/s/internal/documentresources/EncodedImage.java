/*
 * Immutable holder that pairs a name and an ImageBounds value with a byte array; the constructor
 * stores the array reference as given and getData returns that same array, so callers share it.
 */
package com.belvovio.signature.internal.c.a.s.internal.documentresources;

import com.belvovio.signature.internal.imaging.codec3.ImageBounds;

public class EncodedImage {
    private final String name;
    private final ImageBounds format;
    private final byte[] data;

    public EncodedImage(String name, ImageBounds format, byte[] data) {
        this.name = name;
        this.format = format;
        this.data = data;
    }

    public final String getName() {
        return this.name;
    }

    public final ImageBounds getFormat() {
        return this.format;
    }

    public final byte[] getData() {
        return this.data;
    }
}
