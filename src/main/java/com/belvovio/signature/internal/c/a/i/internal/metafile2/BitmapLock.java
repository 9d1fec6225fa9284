package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.c.a.i.internal.referencekeys.ReferenceKey;

/// <summary>
/// Opaque wrapper for locked and aligned bitmap data.
/// </summary>
public final class BitmapLock
{
	/// <summary>
    /// Width of the bitmap in pixels.
    /// </summary>
    private int width;

	/// <summary>
    /// Height of the bitmap in pixels.
    /// </summary>
    private int height;

	/// <summary>
    /// (Aligned) Stride of the bitmap in bytes.
    /// </summary>
    private int stride;

	/// <summary>
    /// Bits per pixel of the bitmap.
    /// </summary>
    private int bitsPerPixel;

	/// <summary>
    /// Bitmap raw data
    /// </summary>
    private ImageAttributes2 data;

	/// <summary>
    /// Dots Per Inch of the bitmap.
    /// </summary>
    private int dpi;

    public BitmapLock() {
    }

    /**
     * Stride is stored as given and not derived from width and bitsPerPixel; alignedRowSize can
     * compute a 4-byte-aligned value.
     */
    public BitmapLock(int width, int height, int bitsPerPixel, int stride, int dpi, byte[] imageData) {
        this.height = height;
        this.width = width;
        this.stride = stride;
        this.bitsPerPixel = bitsPerPixel;
        this.dpi = dpi;
        data = new ImageAttributes2(ReferenceKey.of(imageData));
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getBitsPerPixel() {
        return bitsPerPixel;
    }

    public void setBitsPerPixel(int value) {
        bitsPerPixel = value;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int value) {
        dpi = value;
    }

    public ImageAttributes2 getData() {
        return data;
    }

    public void setData(ImageAttributes2 value) {
        data = value;
    }

    /**
     * Rounds the row's bit count up to a multiple of 32 and returns bytes. Example: width 10 at 24
     * bpp is 240 bits, 240 / 32 * 4 = 28, remainder 16 adds 4, giving 32.
     */
    public static int alignedRowSize(int width, int bitsPerPixel) {
        return width * bitsPerPixel / 32 * 4 + (width * bitsPerPixel % 32 > 0 ? 4 : 0);
    }

    /**
     * Below 8 bits, stride counts pixels packed 8 / bits to a byte, rounded up: bits 1, stride 10
     * uses 2 bytes, so count 5 gives 3. Otherwise stride is multiplied by whole bytes per pixel.
     * Bits must not be 0.
     */
    public static int remainingBytes(int stride, int bits, int count) {
        if (bits < 8) {
            int v = 8 / bits;
            return count - (stride / v + ((stride % v == 0) ? 0 : 1));
        }
        return count - (stride * (bits >> 3));
    }

    public int getStride() {
        return stride;
    }

    public void setStride(int value) {
        stride = value;
    }

    /// <summary>
    /// Creates a copy of lock and it's data
    /// </summary>
    /// <returns>Copy of lock</returns>
    public BitmapLock copy() {
        BitmapLock res = new BitmapLock();
        copyTo(res);
        return res;
    }

    /// <summary>
    /// Creates a copy of lock in the given destination
    /// </summary>
    /// <param name="destination">Destination for a new copy of lock</param>
    public void copyTo(BitmapLock destination) {
        destination.height = this.height;
        destination.width = this.width;
        destination.bitsPerPixel = this.bitsPerPixel;
        destination.dpi = this.dpi;
        destination.stride = this.stride;
        // getData() must be non-null, so copying a lock made by the no-argument constructor throws
        // before the copy is complete.
        destination.data = new ImageAttributes2(this.getData().getReference());
    }

    /// <summary>
    /// Reads specified pixel (x;y) to the buffer. Buffer's expected to be pre-allocated.
    /// It fills the buffer with non-normalised data
    /// </summary>
    /// <param name = "x" > Ox position </param>
    /// <param name = "y" > Oy position </param>
    /// <param name = "pixelArray" > Destination of the bytes of the pixel </param>
    public void readPixel(int x, int y, int[] pixelArray) {
        // Both bounds are inclusive: x runs 0..width-1 and y 0..height-1.
        if (x < 0 || x > width - 1 || y < 0 || y > height - 1)
            throw new ArrayIndexOutOfBoundsException("x or y out of locked area");

        // Depths under 8 bits give 0 bytes per pixel, and the method returns without touching
        // pixelArray.
        int bypp = RasterImage2.getBitDepth(bitsPerPixel) >> 3;
        if (bypp == 0) return;
        int stride = getStride();
        byte[] data = (byte[]) getData().getReference().getValue();
        // Example: stride 32, y 2, x 3, 3 bytes per pixel gives byte 64 + 9 = 73.
        int dataPixelAddr = stride * y + x * bypp;
        for (int i = 0; i < bypp; i++) {
            // Java bytes are signed, so values above 127 arrive negative; pixelArray needs at
            // least bypp entries.
            pixelArray[i] = data[dataPixelAddr++];
        }
    }
}
