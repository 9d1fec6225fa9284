/*
 * Converts between interleaved 4-byte pixels and a row-by-row planar layout that is delta-coded
 * byte by byte, with CompressedImageData doing the storage. Each row becomes four planes of w
 * bytes, taken from byte 3, 2, 1 and 0 of every pixel in that order, and the whole row stride is
 * then delta-coded as one run. Unlike the delta classes, it works through a scratch array, so
 * writeBytes leaves the caller's buffer unchanged and readBytes fills it only after decoding.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Size;

public class PlanarImageData32 extends ImageData2 {
    private CompressedImageData compressed;

    public PlanarImageData32(byte[] data, Size size) {
        super(size, 32);
        this.compressed = new CompressedImageData(data, size, 32);
    }

    @Override
    protected boolean needsCopy() {
        return false;
    }

    @Override
    public byte[] toBytes() {
        return this.compressed.toBytes();
    }

    @Override
    public void readBytes(byte[] buffer) {
        if (buffer.length == 0) {
            return;
        }

        // The compressed stream is read into a scratch array the size of buffer; decodePlanar then
        // writes the interleaved pixels into buffer.
        byte[] datax = new byte[buffer.length];
        this.compressed.readBytes(datax);
        this.decodePlanar(datax, buffer);
    }

    @Override
    public void writeBytes(byte[] buffer) {
        if (buffer.length == 0) {
            return;
        }

        byte[] datax = new byte[buffer.length];
        this.encodePlanar(buffer, datax);
        this.compressed.writeBytes(datax);
    }

    /**
     * The interleaved source row starts at row * 4 * w, while planar rows advance by getStride(),
     * so stride is expected to be at least 4 * w. Example with w = 2: pixel bytes a0 a1 a2 a3 b0
     * b1 b2 b3 become a3 b3 a2 b2 a1 b1 a0 b0.
     */
    private void encodePlanar(byte[] pixelData, byte[] dest) {
        int sourceIndex = 0;
        int h = this.getSize().getHeight();
        int w = this.getSize().getWidth();
        int stride = this.getStride();
        for (int row = 0; row < h; ++row) {
            int count = 0;
            int continuousIndex = 0;
            int pixelBase = row * 4 * w;
            while (count < 4 * w) {
                dest[continuousIndex + sourceIndex] = pixelData[pixelBase + count + 3];
                dest[continuousIndex + w + sourceIndex] = pixelData[pixelBase + count + 2];
                dest[continuousIndex + 2 * w + sourceIndex] = pixelData[pixelBase + count + 1];
                dest[continuousIndex + 3 * w + sourceIndex] = pixelData[pixelBase + count];
                count += 4;
                ++continuousIndex;
            }
            // Deltas run right to left across the full stride and cross plane boundaries, so each
            // byte is reduced by its still-original left neighbour; the first byte of the row
            // stays absolute.
            for (int i = stride - 1; i > 0; --i) {
                dest[i + sourceIndex] = (byte) ((dest[i + sourceIndex] & 0xFF) - (dest[i + sourceIndex - 1] & 0xFF));
            }
            sourceIndex += stride;
        }
    }

    private void decodePlanar(byte[] pixelData, byte[] dest) {
        int sourceIndex = 0;
        int destIndex = 0;
        int h = this.getSize().getHeight();
        int w = this.getSize().getWidth();
        for (int row = 0; row < h; ++row) {
            int strideBase = sourceIndex;
            int strideEnd = sourceIndex + this.getStride();
            // Undoes the deltas first with a left-to-right running sum over the stride, which
            // changes the scratch array, and only then regroups the planes into pixels.
            for (int i = sourceIndex + 1; i < strideEnd; ++i) {
                pixelData[i] = (byte) ((pixelData[i] & 0xFF) + (pixelData[i - 1] & 0xFF));
            }
            int continuousIndex = 0;
            int destEnd = destIndex + 4 * w;
            int count = destIndex;
            while (count < destEnd) {
                dest[count + 3] = pixelData[strideBase + continuousIndex];
                dest[count + 2] = pixelData[strideBase + continuousIndex + w];
                dest[count + 1] = pixelData[strideBase + continuousIndex + 2 * w];
                dest[count] = pixelData[strideBase + continuousIndex + 3 * w];
                count += 4;
                ++continuousIndex;
            }
            sourceIndex = strideEnd;
            destIndex += 4 * w;
        }
    }
}
