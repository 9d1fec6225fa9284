/*
 * Reads 48-bit pixels and writes them into an image. Each pixel is six bytes holding three
 * little-endian 16-bit components. fillRaster stores the full 16-bit values as three DataBuffer
 * elements per pixel, starting at the base pixel offset and skipping rowPadding elements after
 * each row. fillImage narrows each component to 8 bits with JavaImageHelper.as8BitColorComponent
 * and writes an opaque ARGB int through setRGB, offset by left and top. Both skip padding source
 * bytes after each row.
 */
package com.belvovio.signature.internal.imaging.internal.palette;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.thirdparty.core.shared.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.drawing4.RasterImage2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;

@Deprecated
public class Rgb48Raster extends ImageDataReader {
    public Rgb48Raster(final RasterImage2 image, final BitmapLockInfo lockData, final RasterTarget target) {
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
                // Bytes 4-5 are read as r and bytes 0-1 as b, written with full 16 bits, in r, g, b order.
                final int r = (sample[samplePos + 5] & 0xFF) << 8 | (sample[samplePos + 4] & 0xFF);
                // Each component is read low byte first, so bytes 0x34 then 0x12 give 0x1234.
                final int g = (sample[samplePos + 3] & 0xFF) << 8 | (sample[samplePos + 2] & 0xFF);
                final int b = (sample[samplePos + 1] & 0xFF) << 8 | (sample[samplePos] & 0xFF);
                buffer.setElem(pixelPos++, r);
                buffer.setElem(pixelPos++, g);
                buffer.setElem(pixelPos++, b);
                // The component reads use fixed offsets rather than post-increment, so the cursor
                // moves by a whole six-byte pixel here.
                samplePos += 6;
            }
            // Padding bytes follow the last pixel of each row and are skipped so the next row
            // starts aligned.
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
                // The & 0xFF keeps only the low 8 bits of the helper's result, so each value fits
                // its byte slot in the packed int.
                final int r = JavaImageHelper.as8BitColorComponent((sample[samplePos + 5] & 0xFF) << 8 | (sample[samplePos + 4] & 0xFF)) & 0xFF;
                final int g = JavaImageHelper.as8BitColorComponent((sample[samplePos + 3] & 0xFF) << 8 | (sample[samplePos + 2] & 0xFF)) & 0xFF;
                final int b = JavaImageHelper.as8BitColorComponent((sample[samplePos + 1] & 0xFF) << 8 | (sample[samplePos] & 0xFF)) & 0xFF;
                // Alpha is fixed at 255 because the source holds no alpha component.
                image.setRGB(this.left + x, this.top + y, 255 << 24 | r << 16 | g << 8 | b);
                samplePos += 6;
            }
            samplePos += this.padding;
        }
    }
}
