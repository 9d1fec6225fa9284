/*
 * Turns gray-plus-alpha scanline samples into 32-bit pixels. writeImage fetches each row, and
 * writeRow stores four bytes per pixel straight into the image's byte buffer: the alpha sample
 * first, then the gray sample three times. The deprecated decodeRow instead builds ARGB ints with
 * the gray level copied into red, green and blue.
 */
package com.belvovio.signature.internal.c.a.a.g.palette;

import com.belvovio.signature.internal.codec.image.core.formats.scanline.RenderContext2;
import com.belvovio.signature.internal.codec.image.core.formats.scanline.ScanlineBuffer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * ImageWriter implementation for grayscale images with alpha layer
 * 
 * 
 */
public class GrayAlphaWriter extends ImageWriter2 {
    /**
     * Creates a new instance of GrayAlphaWriter.
     * @param renderContext the context containing the decoded image infos.
     */
    public GrayAlphaWriter(final RenderContext2 renderContext, final BufferedImage bitmap) {
        super(renderContext, bitmap);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    protected void decodeRow(final ScanlineBuffer scanlineBuffer, final int[] decodedRow) {
        for (int i = 0; i < decodedRow.length; ++i) {
            // Samples are interleaved with header.channels values per pixel, so pixel i starts at
            // i * channels.
            final int p = i * this.info.header.channels;
            final int graylevel = scanlineBuffer.samples[p];
            // samples are stored as gray level followed by alpha level
            decodedRow[i] = scanlineBuffer.samples[p + 1] << 24 | graylevel << 16 | graylevel << 8 | graylevel;
        }
    }

    @Override
    public void writeImage() {
        final int height = this.info.header.height;
        for (int y = 0; y < height; ++y) {
            this.writeRow(this.info.getRow(y), bitmap);
        }
    }

    @Override
    protected void writeRow(final ScanlineBuffer scanlineBuffer, final BufferedImage image) {
        final byte[] rowData = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        final int row = scanlineBuffer.getRowIndex();
        final int width = this.info.header.width;
        // Four output bytes per pixel, so row r starts at r * width * 4.
        final int offset = row * (width * 4);
        for (int j = 0; j < width; ++j) {
            // Unlike decodeRow, this assumes exactly two samples per pixel; pixel 3 reads samples
            // 6 and 7 and writes bytes offset+12 to offset+15.
            final int p = j * 2;
            final int i = offset + j * 4;
            final int v = scanlineBuffer.samples[p];
            // The casts keep only the low 8 bits of each sample, so samples above 255 wrap around.
            rowData[i] = (byte) scanlineBuffer.samples[p + 1];
            rowData[i + 1] = (byte) v;
            rowData[i + 2] = (byte) v;
            rowData[i + 3] = (byte) v;
        }
    }
}
