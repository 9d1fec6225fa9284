/*
 * Copies 24-bit pixels, stored three bytes each as b, g, r, into an image. fillRaster writes the
 * three bytes as three DataBuffer elements in the same order. It starts at the base pixel offset
 * and skips rowPadding elements after each row. fillImage packs each pixel into an opaque ARGB int
 * for setRGB, offset by left and top. Both skip padding source bytes after each row of width
 * pixels.
 */
package com.belvovio.signature.internal.imaging.internal.palette;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.drawing4.RasterImage2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;

@Deprecated
public class Bgr24Raster extends ImageDataReader {
    public Bgr24Raster(final RasterImage2 image, final BitmapLockInfo lockData, final RasterTarget target) {
        super(image, lockData, target);
    }

    @Override
    protected void fillRaster() {
        final DataBuffer buffer = this.getDataBuffer3();
        final byte[] sample = this.getRawBytes();
        int samplePos = 0;
        int pixelPos = this.getPixelOffset();
        final int rowPadding = this.getRowPadding();
        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                int b = sample[samplePos++] & 0xFF;
                int g = sample[samplePos++] & 0xFF;
                int r = sample[samplePos++] & 0xFF;

                // No conversion is done here: byte values and their b, g, r order pass straight
                // into the buffer.
                buffer.setElem(pixelPos++, b);
                buffer.setElem(pixelPos++, g);
                buffer.setElem(pixelPos++, r);
            }
            samplePos += this.padding;
            pixelPos += rowPadding;
        }
    }

    @Override
    protected void fillImage() {
        final BufferedImage image = this.getImage();
        final byte[] sample = this.getRawBytes();
        int samplePos = 0;
        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                int b = sample[samplePos++] & 0xFF;
                int g = sample[samplePos++] & 0xFF;
                int r = sample[samplePos++] & 0xFF;
                // Alpha is fixed at 255 because the source has no alpha byte. For example, b=1,
                // g=2, r=3 gives 0xFF030201.
                image.setRGB(this.left + x, this.top + y, 255 << 24 | r << 16 | g << 8 | b);
            }
            samplePos += this.padding;
        }
    }
}
