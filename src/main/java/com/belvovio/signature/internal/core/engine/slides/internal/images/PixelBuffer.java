/*
 * Copies the pixels of locked bitmap data into its own array and keeps the width, height and
 * stride alongside, so the bytes can still be read after the bitmap is unlocked.
 */
package com.belvovio.signature.internal.core.engine.slides.internal.images;

import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.core.engine.slides.internal.memory.MemoryCopy;

public class PixelBuffer {
    private final byte[] data;
    private final int width;
    private final int height;
    private final int stride;

    public PixelBuffer(BitmapData bitmapData) {
        width = bitmapData.getWidth();
        height = bitmapData.getHeight();
        stride = bitmapData.getStride();
        // The array spans stride times height bytes, so any row padding is copied too and each row
        // starts at a multiple of stride.
        data = new byte[bitmapData.getStride() * bitmapData.getHeight()];
        MemoryCopy.copy(bitmapData.getPixelData(), data, 0, data.length);
    }

    public final byte[] getData() {
        return data;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getStride() {
        return stride;
    }
}
