/*
 * Variant of ThumbnailLoader for resource id 1033 that builds a PlanarThumbnailRecord and packs
 * the three colour planes in reverse byte order.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.metadata.records.PlanarThumbnailRecord;
import com.belvovio.signature.internal.metadata.records.ThumbnailRecord;

public class ThumbnailBgrLoader extends ThumbnailLoader {
    @Override
    public int getResourceId() {
        return 1033;
    }

    @Override
    protected ThumbnailRecord createThumbnailData() {
        return new PlanarThumbnailRecord();
    }

    @Override
    protected int[] readColors(byte[] data, int i) {
        int[] colors = new int[i];
        for (int i2 = 0; i2 < i; i2++) {
            // The first plane goes to the lowest byte, the third plane to the highest color byte
            int blue = 256 + data[28 + i2] & 255;
            // Adding 256 and then masking with 255 leaves the unsigned byte value, so a byte of -1
            // gives 255 and a byte of 5 gives 5.
            int green = 256 + data[28 + i2 + i] & 255;
            colors[i2] = (-16777216) | ((256 + data[28 + i2 + (i * 2)] & 255) << 16) | (green << 8) | blue;
        }
        return colors;
    }
}
