/*
 * Turns rows of interleaved gray and alpha samples into 4-byte pixels, with alpha first and then
 * the gray value three times. fillRow produces packed ints for setRGB, while render and writeRow
 * write bytes directly into the target's DataBufferByte. Both paths read processed samples from
 * getRow, not raw bytes.
 */
package com.belvovio.signature.internal.shaded.imaging.codec.internal.rowconverters;

import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.ImageSource;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.PixelRow;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class GrayAlphaRowConverter extends RowConverter {
    public GrayAlphaRowConverter(ImageSource image, BufferedImage buffer) {
        super(image, buffer);
    }

    @Override
    @Deprecated
    protected void fillRow(PixelRow row, int[] rgb) {
        for (int p = 0; p < rgb.length; p++) {
            // fillRow steps by samplesPerPixel while writeRow steps by a fixed 2, so the two agree
            // only when the header reports 2 samples per pixel.
            int v = p * source.header.samplesPerPixel;
            int gray = row.samples[v];
            int alpha = row.samples[v + 1];
            // For example, gray 0x40 and alpha 0x80 give 0x80404040.
            rgb[p] = alpha << 24 | gray << 16 | gray << 8 | gray;
        }
    }

    @Override
    public void render() {
        int height = source.header.height;
        for (int y = 0; y < height; y++) {
            PixelRow row = source.getRow(y);
            writeRow(row, target);
        }
    }

    @Override
    protected void writeRow(PixelRow row, BufferedImage buffer) {
        byte[] buf = ((DataBufferByte) buffer.getRaster().getDataBuffer()).getData();

        int dy = row.getY();
        int width = source.header.width;
        // Destination rows hold 4 bytes per pixel with no padding, so row y starts at y*width*4.
        int dstOffset = dy * (width * 4);

        for (int x = 0; x < width; x++) {
            int bufIndex = x * 2;
            int pixOffset = dstOffset + x * 4;

            int gray = row.samples[bufIndex];
            int alpha = row.samples[bufIndex + 1];

            // The (byte) casts keep only the low 8 bits of each sample.
            buf[pixOffset] = (byte) (alpha);
            buf[pixOffset + 1] = (byte) (gray);
            buf[pixOffset + 2] = (byte) (gray);
            buf[pixOffset + 3] = (byte) (gray);

        }
    }
}
