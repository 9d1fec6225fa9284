/*
 * Maps each byte of an image or byte array through a 256-entry table, so any per-value transform
 * costs one array read per pixel. Subclasses fill lookup, which starts all zero; when copy is
 * false, the input buffer is overwritten in place.
 */
package com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.filters;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;

public abstract class ByteLookupFilter {
    public byte[] lookup;

    public ByteLookupFilter() {
        this.lookup = new byte[256];
    }

    public ByteBitmap2 applyLookup(ByteBitmap2 image, boolean copy) {
        ByteBitmap2 result = image;
        if (copy) {
            result = new ByteBitmap2(image.width, image.height);
        }

        for (int i = 0; i < result.data.length; ++i) {
            // The & 255 makes the signed byte a 0..255 index, so byte -1 reads lookup[255].
            result.data[i] = this.lookup[image.data[i] & 255];
        }

        return result;
    }

    public byte[] applyLookupBytes(byte[] data, boolean copy) {
        byte[] result = data;
        if (copy) {
            result = new byte[data.length];
        }

        for (int i = 0; i < data.length; ++i) {
            result[i] = this.lookup[data[i] & 255];
        }

        return result;
    }
}
