/*
 * Copies the pixel rows of a locked bitmap into a byte array when constructed, and keeps the
 * width, height and stride so that callers can index rows.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;

public class PixelBuffer
{
    private final byte[] data;
    private final int height, stride, width;

    public PixelBuffer(BitmapLock lockBitmap)
    {
        this.width = lockBitmap.getWidth();
        this.height = lockBitmap.getHeight();
        this.stride = lockBitmap.getStride();
        // Rows are stride bytes apart, so row y starts at y * stride; for example, height 5 with
        // stride 32 needs 160 bytes.
        int size = lockBitmap.getStride() * lockBitmap.getHeight();
        data = new byte[size];
        Marshal.copyFromPointer(lockBitmap.getScan0(), data, 0, size);
    }

    public byte[] getData()
    {
        return data;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getStride()
    {
        return stride;
    }
}
