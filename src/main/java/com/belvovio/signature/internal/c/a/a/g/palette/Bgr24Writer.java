/*
 * Copies 24-bit rows from a render context into a byte-backed BufferedImage, swapping the first
 * and third byte of each pixel on the way. writeImage walks every row index, fetches the raw row
 * and hands it to writeRow, which writes straight into the image's byte array instead of going
 * through setRGB. A transparent RGB value from the metadata is packed once in the constructor and
 * is used only by the deprecated int-per-pixel decodeRow path.
 */
package com.belvovio.signature.internal.c.a.a.g.palette;

import com.belvovio.signature.internal.codec.image.core.formats.scanline.RenderContext2;
import com.belvovio.signature.internal.codec.image.core.formats.scanline.ScanlineBuffer;
import com.belvovio.signature.internal.codec.image.core.formats.scanline.ScanlineReader;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Write a 24-Bit Bgr image (in Bgr24 format)into an AWT BufferedImage
 *
 */
public class Bgr24Writer extends ImageWriter2 {
    private boolean hasTransparency;
    private int transparentRgb = 0;

    public Bgr24Writer(final RenderContext2 renderContext, final BufferedImage bitmap) {
        super(renderContext, bitmap);
        hasTransparency = renderContext.getMetadata().getTransparency() != null;
        if (hasTransparency) {
            final int[] rgb = renderContext.getMetadata().getTransparency().getRgb();
            transparentRgb = rgb[0] << 16 | rgb[1] << 8 | rgb[2]; // ARGB unpacked of input stream is in RGB format
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    protected void decodeRow(final ScanlineBuffer scanlineBuffer, final int[] decodedRow) {
        for (int i = 0; i < decodedRow.length; ++i) {
            decodedRow[i] = ScanlineReader.readRawPixel(scanlineBuffer, i);
            // A pixel equal to transparentRgb is left as read and gains no alpha bits; every other
            // pixel is forced opaque.
            if (!hasTransparency || decodedRow[i] != transparentRgb) {
                decodedRow[i] |= 0xFF000000;
            }
        }
    }

    @Override
    public void writeImage() {
        final int height = this.info.header.height;
        for (int y = 0; y < height; ++y) {
            this.writeRow(this.info.getRawRow(y), bitmap);
        }
    }

    @Override
    protected void writeRow(final ScanlineBuffer scanlineBuffer, final BufferedImage image) {
        // Throws ClassCastException unless the image is backed by bytes, and the offsets below
        // only line up if that buffer holds three bytes per pixel with no row padding.
        final byte[] rowData = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        final int row = scanlineBuffer.getRowIndex();
        final int width = this.info.header.width;
        // Each pixel takes three bytes, so row r starts at r * width * 3; with width 10, row 2
        // starts at 60.
        final int offset = row * (width * 3);
        final byte[] bytes = scanlineBuffer.getBytes();
        for (int j = 0; j < width; ++j) {
            final int p = j * 3;
            final int i = offset + p;
            // Source indices restart at 0 for every row, so the scanline's bytes hold just this
            // row; for row 2 of width 10, pixel 1 reads bytes 3..5 and stores bytes[5], bytes[4],
            // bytes[3] at 63..65.
            final byte first = bytes[p];
            final byte second = bytes[p + 1];
            rowData[i] = bytes[p + 2];
            rowData[i + 1] = second;
            rowData[i + 2] = first;
        }
    }
}
