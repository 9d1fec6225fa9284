/*
 * Reads 64-bit pixels of four little-endian 16-bit components, eight bytes each, and writes them
 * into an image. fillRaster copies the 16-bit values unchanged into four DataBuffer elements per
 * pixel, using the usual pixel offset and rowPadding. fillImage builds an 8-bit ARGB int per pixel
 * for setRGB. For each color component it first asks JavaImageHelper.getColorFrom64PArgb to
 * convert it together with the alpha word. On IllegalStateException it falls back to narrowing the
 * component and scaling it by 255 over the alpha from readAlpha.
 */
package com.belvovio.signature.internal.imaging.internal.palette;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.thirdparty.core.shared.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.drawing4.RasterImage2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;

public class Rgba64Raster extends ImageDataReader {
    public Rgba64Raster(final RasterImage2 image, final BitmapLockInfo lockData, final RasterTarget target) {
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
                // Bytes 0-1 are read as r, 2-3 as g, 4-5 as b and 6-7 as a, each low byte first.
                final int r = (sample[samplePos + 1] & 0xFF) << 8 | (sample[samplePos] & 0xFF);
                final int g = (sample[samplePos + 3] & 0xFF) << 8 | (sample[samplePos + 2] & 0xFF);
                final int b = (sample[samplePos + 5] & 0xFF) << 8 | (sample[samplePos + 4] & 0xFF);
                final int a = (sample[samplePos + 7] & 0xFF) << 8 | (sample[samplePos + 6] & 0xFF);
                // Elements are written in b, g, r, a order, which differs from the r, g, b, a
                // order they were read in.
                buffer.setElem(pixelPos++, b);
                buffer.setElem(pixelPos++, g);
                buffer.setElem(pixelPos++, r);
                buffer.setElem(pixelPos++, a);
                samplePos += 8;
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
                // readAlpha runs once per pixel, but its result is used only by the fallback
                // branches.
                final int a = this.readAlpha(sample, samplePos);
                int alpha;
                int r;
                // Each helper argument packs the alpha bytes 7 and 6 into the high 16 bits and the
                // component's two bytes into the low 16 bits.
                try {
                    // The helper returns the 8-bit alpha in bits 8-15 and the 8-bit component in bits 0-7.
                    final int color = JavaImageHelper.getColorFrom64PArgb((sample[samplePos + 7] & 0xFF) << 24 | (sample[samplePos + 6] & 0xFF) << 16 | (sample[samplePos + 5] & 0xFF) << 8 | (sample[samplePos + 4] & 0xFF));
                    alpha = (color >> 8 & 0xFF);
                    r = (color & 0xFF);
                } catch (IllegalStateException ignored) {
                    // When the helper fails, alpha comes from readAlpha. The component is then
                    // narrowed to 8 bits and divided back out by alpha.
                    alpha = a;
                    r = JavaImageHelper.as8BitColorComponent((sample[samplePos + 5] & 0xFF) << 8 | (sample[samplePos + 4] & 0xFF)) & 0xFF;
                    if (a != 0) {
                        // Integer scaling, so r=64 with a=128 gives 64*255/128 = 127. When a is 0
                        // the narrowed value is kept unchanged.
                        r = r * 255 / a;
                    }
                }
                int g;
                try {
                    // Only the low byte of the helper result is kept. Alpha is taken only from the
                    // r conversion above.
                    g = (JavaImageHelper.getColorFrom64PArgb((sample[samplePos + 7] & 0xFF) << 24 | (sample[samplePos + 6] & 0xFF) << 16 | (sample[samplePos + 3] & 0xFF) << 8 | (sample[samplePos + 2] & 0xFF)) & 0xFF);
                } catch (IllegalStateException ignored) {
                    // Any fallback overwrites alpha, so the helper's alpha survives only when this
                    // and the b fallback both stay unused.
                    alpha = a;
                    g = JavaImageHelper.as8BitColorComponent((sample[samplePos + 3] & 0xFF) << 8 | (sample[samplePos + 2] & 0xFF)) & 0xFF;
                    if (a != 0) {
                        g = g * 255 / a;
                    }
                }
                int b;
                try {
                    b = (JavaImageHelper.getColorFrom64PArgb((sample[samplePos + 7] & 0xFF) << 24 | (sample[samplePos + 6] & 0xFF) << 16 | (sample[samplePos + 1] & 0xFF) << 8 | (sample[samplePos + 0] & 0xFF)) & 0xFF);
                } catch (IllegalStateException ignored) {
                    alpha = a;
                    b = JavaImageHelper.as8BitColorComponent((sample[samplePos + 1] & 0xFF) << 8 | (sample[samplePos] & 0xFF)) & 0xFF;
                    if (a != 0) {
                        b = b * 255 / a;
                    }
                }
                // The final alpha is either the helper's value from the r step or readAlpha's
                // value if any fallback ran.
                image.setRGB(this.left + x, this.top + y, alpha << 24 | r << 16 | g << 8 | b);
                samplePos += 8;
            }
            samplePos += this.padding;
        }
    }

    /**
     * Combines byte 6 with byte 7 times 255. If that sum shifted right by 5 still fits in 8 bits
     * (sum below 8192), the shifted value is the alpha, so 64 + 1*255 = 319 gives 9. Otherwise the
     * helper narrows the sum: 0 + 255*255 = 65025 shifts to 2032, so the helper is used.
     */
    private int readAlpha(final byte[] buffer, final int pos) {
        final int sample = (buffer[pos + 6] & 0xFF) + (buffer[pos + 7] & 0xFF) * 255;
        return (sample >> 5 > 255) ? (JavaImageHelper.as8BitColorComponent(sample) & 0xFF) : (sample >> 5 & 0xFF);
    }
}
