/*
 * Copies 32-bit pixels from the raw bytes supplied by ImageDataReader into an image. Each pixel is
 * four bytes in b, g, r, a order. fillRaster writes into the image's DataBuffer, starting at the
 * base pixel offset. fillImage goes through BufferedImage.setRGB, shifted by left and top. Both
 * walks read width pixels per row, then skip the inherited padding count of source bytes.
 * fillRaster also skips rowPadding destination elements per row.
 */
package com.belvovio.signature.internal.imaging.internal.palette;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.drawing4.RasterImage2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;

@Deprecated
public class Argb32Raster extends ImageDataReader {
    public Argb32Raster(final RasterImage2 image, final BitmapLockInfo lockData, final RasterTarget target) {
        super(image, lockData, target);
    }

    @Override
    protected void fillRaster() {
        final DataBuffer buffer = this.getDataBuffer3();
        // DataBuffer type 0 is DataBuffer.TYPE_BYTE. In that case each pixel is written as four
        // separate elements; any other type gets one packed int element per pixel.
        final boolean rasterRequiresByteSample = buffer.getDataType() == 0;
        final byte[] sample = this.getRawBytes();
        int samplePos = 0;
        // samplePos walks the source bytes, while pixelPos indexes destination elements, so the
        // two advance at different rates.
        int pixelPos = this.getPixelOffset();
        final int rowPadding = this.getRowPadding();
        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                final int b = sample[samplePos++] & 0xFF;
                final int g = sample[samplePos++] & 0xFF;
                final int r = sample[samplePos++] & 0xFF;
                final int a = sample[samplePos++] & 0xFF;
                if (rasterRequiresByteSample) {
                    buffer.setElem(pixelPos++, a);
                    // In the byte branch, elements are written in a, b, g, r order, four per
                    // pixel.
                    buffer.setElem(pixelPos++, b);
                    buffer.setElem(pixelPos++, g);
                    buffer.setElem(pixelPos++, r);
                } else {
                    // Packs as 0xAARRGGBB, so b=0x10, g=0x20, r=0x30, a=0xFF gives 0xFF302010.
                    buffer.setElem(pixelPos++, a << 24 | r << 16 | g << 8 | b);
                }
            }
            // Source rows end with padding bytes that hold no pixels. Skipping them keeps the next
            // row aligned with its first pixel.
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
                int a = sample[samplePos++] & 0xFF;
                // This pixel format carries no alpha, so the pixel is fully opaque.
                if (this.getPixelFormatValue() == 139273) {
                    a = 255;
                }
                // The left and top offsets place this block at its own position within the larger
                // image.
                image.setRGB(this.left + x, this.top + y, a << 24 | r << 16 | g << 8 | b);
            }

            samplePos += this.padding;
        }
    }
}
