/*
 * Holds one locked bitmap's size, bit depth, row stride, resolution and pixel buffer, and reads
 * single pixels from that buffer. The full constructor wraps the byte array with ObjectKey.of
 * inside an IntPtr. readPixels later unwraps it through getRawValue().getTarget() and casts it
 * back to byte[]. The static helpers compute a row stride padded to four bytes and the bytes left
 * over at the end of a row.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.c.a.s.internal.keys.ObjectKey;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RasterImage2;

public final class BitmapData {
    private int height;
    private int width;
    private int bitDepth;
    /**
     * Stays null after the no-argument constructor, and copyTo then throws NullPointerException
     * when it dereferences it.
     */
    private IntPtr pixelData;
    private int resolution;
    private int stride;

    public BitmapData() {
    }

    public BitmapData(int width, int height, int bpp, int stride, int resolution, byte[] pixels) {
        this.height = height;
        this.width = width;
        this.stride = stride;
        this.bitDepth = bpp;
        this.resolution = resolution;
        this.pixelData = new IntPtr(ObjectKey.of(pixels));
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getBitDepth() {
        return this.bitDepth;
    }

    public IntPtr getPixelData() {
        return this.pixelData;
    }

    public void setPixelData(IntPtr pixelData) {
        this.pixelData = pixelData;
    }

    public static int computeStride(int imageWidth, int bitsPerPixel) {
        // Rounds the row up to whole 32-bit words and gives the result in bytes. Example: width 10
        // at 24 bits is 240 bits; 240 / 32 * 4 = 28, and the leftover 16 bits add 4, giving 32.
        return imageWidth * bitsPerPixel / 32 * 4 + (imageWidth * bitsPerPixel % 32 > 0 ? 4 : 0);
    }

    // bytes left over in a row after the pixel data
    public static int computePadding(int origWidth, int origBpp, int origStride) {
        int byteCount;
        if (origBpp < 8) {
            // Example: width 10 at 1 bit packs 8 pixels per byte, so 2 bytes are used and a stride
            // of 4 leaves 2. A bit depth of 0 throws ArithmeticException here.
            int pixelsPerByte = 8 / origBpp;
            byteCount = origWidth / pixelsPerByte + (origWidth % pixelsPerByte == 0 ? 0 : 1);
            return origStride - byteCount;
        } else {
            // Whole bytes per pixel, with leftover bits dropped. Example: width 10 at 24 bits uses
            // 30 bytes, so a stride of 32 leaves 2.
            byteCount = origBpp >> 3;
            return origStride - byteCount * origWidth;
        }
    }

    public int getStride() {
        return this.stride;
    }

    public void copyTo(BitmapData target) {
        target.height = this.height;
        target.width = this.width;
        target.bitDepth = this.bitDepth;
        target.resolution = this.resolution;
        target.stride = this.stride;
        // The target gets a new IntPtr built from this object's raw value, not this object's
        // IntPtr instance.
        target.pixelData = new IntPtr(this.getPixelData().getRawValue());
    }

    public void readPixels(int x, int y, int[] result) {
        if (x >= 0 && x <= this.width - 1 && y >= 0 && y <= this.height - 1) {
            // A depth whose bit count is under 8 gives 0 bytes per pixel, and then result is left
            // untouched.
            int bytesPerPixel = RasterImage2.getBitsPerPixel(this.bitDepth) >> 3;
            if (bytesPerPixel != 0) {
                int pixelRowWidth = this.stride;
                byte[] data = (byte[])this.pixelData.getRawValue().getTarget();
                // Example: x 3, y 2, stride 40 and 3 bytes per pixel start at 3*3 + 2*40 = 89, so
                // data[89..91] go into result[0..2]. Each byte is sign-extended, so 0xFF arrives
                // as -1. result must hold at least bytesPerPixel entries.
                int offset = x * bytesPerPixel + y * pixelRowWidth;

                for(int i = 0; i < bytesPerPixel; result[i++] = data[offset++]) {
                }

            }
        } else {
            throw new ArrayIndexOutOfBoundsException("x or y out of locked area");
        }
    }
}
