/*
 * Copies the pixel bytes of a locked bitmap into an array this object owns and keeps the
 * dimensions and the row stride alongside them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;

public class RasterData {
    private final byte[] pixels;
    private final int height;
    private final int rowBytes;
    private final int width;

    /**
     * The width field takes the lock's getHeight and height takes its getWidth; the copy length is
     * getDataOffset times the lock's getWidth, which equals rowBytes times this object's height.
     */
    public RasterData(BitmapLock bitmapdata) {
        this.width = bitmapdata.getHeight();
        this.height = bitmapdata.getWidth();
        this.rowBytes = bitmapdata.getDataOffset();
        int dataSize = bitmapdata.getDataOffset() * bitmapdata.getWidth();
        this.pixels = new byte[dataSize];
        System.arraycopy(NativeHandle.of(bitmapdata.getPixels()).toBytes(), 0, this.pixels, 0, dataSize);
    }

    /**
     * Returns the internal array itself, so a caller's changes show in this object.
     */
    public byte[] getPixels() {
        return this.pixels;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getRowBytes() {
        return this.rowBytes;
    }
}
