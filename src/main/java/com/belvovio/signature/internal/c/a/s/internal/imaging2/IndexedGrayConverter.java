/*
 * Turns decoded grayscale PNG rows into 4-byte pixels for a BufferedImage, mapping each sample
 * through a lookup table built for the bit depth. fillImage sends every row through writeRow,
 * which fills the image's byte buffer with alpha first and the gray level in the next three bytes;
 * convertRow yields the same pixels as packed ARGB ints. A sample equal to the transparency gray
 * value gets alpha 0, keeping its gray level at 16-bit depth and becoming all zero otherwise.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging2;

import com.belvovio.signature.internal.c.a.s.internal.png.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.png.PngDecoderContext;
import com.belvovio.signature.internal.c.a.s.internal.imaging5.ImageTypeSpecifiers;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class IndexedGrayConverter extends RowConverter
{
    /**
     * Maps a raw sample to an 8-bit gray level; it is indexed by the sample itself, so every
     * sample must be below its length.
     */
    private byte[] grayLookup;
    private boolean hasTransparency = false;
    /**
     * Raw sample value treated as transparent; it is compared against the sample before the
     * lookup, not against the mapped level.
     */
    private int transparentIndex = 0;
    private boolean isDepth16 = false;
    private int bitDepth;

    public IndexedGrayConverter(final PngDecoderContext context, final BufferedImage image) {
        super(context, image);
        this.grayLookup = ImageTypeSpecifiers.createSampleTable(context.imageInfo.bitDepth);
        this.hasTransparency = (context.getMetadata().getTransparency() != null);
        if (this.hasTransparency) {
            this.transparentIndex = context.getMetadata().getTransparency().getGrayValue();
        }
        this.bitDepth = context.getMetadata().getHeader().getBitDepth();
        this.isDepth16 = (this.bitDepth == 16);
    }

    @Override
    @Deprecated
    protected void convertRow(final DeviceContext row, int[] pixels) {
        for (int i = 0; i < pixels.length; ++i) {
            int v = row.samples[i];
            // Example: a looked-up level of 0x80 gives the opaque pixel 0xFF808080.
            int j = this.grayLookup[v] & 0xFF;
            // Transparent samples get alpha 0; at 16-bit depth the gray level is kept, otherwise
            // the whole pixel is 0.
            if (this.hasTransparency && v == this.transparentIndex) {
                if (this.isDepth16) {
                    final int n = (j << 16) | (j << 8) | j;
                    pixels[i] = n;
                }
                else {
                    pixels[i] = 0;
                }
            }
            else {
                final int n2 = -16777216 | (j << 16) | (j << 8) | j;
                pixels[i] = n2;
            }
        }
    }

    @Override
    public void fillImage() {
        for (int rowCount = this.source.imageInfo.rows, i = 0; i < rowCount; ++i) {
            this.writeRow(this.source.getRow(i), this.target);
        }
    }

    @Override
    protected void writeRow(final DeviceContext row, final BufferedImage image) {
        final byte[] payload = ((DataBufferByte)image.getRaster().getDataBuffer()).getData();
        final int rowIndex = row.getRowIndex();
        final int destWidth = this.source.imageInfo.columns;
        // four bytes per pixel, alpha first
        final int position = rowIndex * (destWidth * 4);
        for (int i = 0; i < destWidth; ++i) {
            // Example: row 3 of a 10-pixel-wide image starts at byte 120, and its pixel 2 starts
            // at byte 128.
            final int j = position + i * 4;
            final int v = row.samples[i];
            final int index = this.grayLookup[v] & 0xFF;
            if (this.hasTransparency && v == this.transparentIndex) {
                if (this.isDepth16) {
                    payload[j] = 0;
                    payload[j + 1] = (byte)index;
                    payload[j + 2] = (byte)index;
                    payload[j + 3] = (byte)index;
                }
                else {
                    payload[j] = 0;
                    payload[j + 1] = 0;
                    payload[j + 2] = 0;
                    payload[j + 3] = 0;
                }
            }
            else {
                // -1 is the byte 0xFF, so the pixel is fully opaque.
                payload[j] = -1;
                payload[j + 1] = (byte)index;
                payload[j + 2] = (byte)index;
                payload[j + 3] = (byte)index;
            }
        }
    }
}
