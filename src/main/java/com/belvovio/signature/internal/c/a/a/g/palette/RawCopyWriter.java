/*
 * Copies each raw row's bytes unchanged into a byte-backed BufferedImage. writeImage turns
 * normalization off on the context, then fetches every raw row and passes it to writeRow. Neither
 * the inherited setRGB path nor decodeRow is used.
 */
package com.belvovio.signature.internal.c.a.a.g.palette;

import com.belvovio.signature.internal.codec.image.core.formats.scanline.RenderContext2;
import com.belvovio.signature.internal.codec.image.core.formats.scanline.ScanlineBuffer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * ImageWriter implementation for formats where row data can be copied
 * directly into the image buffer.
 * 
 * 
 */
public class RawCopyWriter extends ImageWriter2 {
    private boolean hasTransparency;
    private int[] transparentPalette;

    public RawCopyWriter(final RenderContext2 renderContext, final BufferedImage bitmap) {
        super(renderContext, bitmap);
        hasTransparency = renderContext.getMetadata().getTransparency() != null;
        if (hasTransparency) {
            transparentPalette = renderContext.getMetadata().getTransparency().getAlphaValues();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    protected void decodeRow(final ScanlineBuffer scanlineBuffer, final int[] decodedRow) {
        // not supported, instead use our own writeRow() method
    }

    @Override
    public void writeImage() {
        final int height = this.info.header.height;
        // Done once, before any row is fetched.
        this.info.setNormalize(false);
        for (int y = 0; y < height; ++y) {
            this.writeRow(this.info.getRawRow(y), bitmap);
        }
    }

    @Override
    protected void writeRow(final ScanlineBuffer scanlineBuffer, final BufferedImage image) {
        final byte[] rowData = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        final int row = scanlineBuffer.getRowIndex();
        final int rowByteLength = this.info.header.bytesPerRow;
        // Row r lands at r * bytesPerRow; with 30 bytes per row, row 4 fills bytes 120 to 149. The
        // image buffer's row stride must equal bytesPerRow, and the scanline must hold at least
        // that many bytes, or arraycopy throws.
        System.arraycopy(scanlineBuffer.getBytes(), 0, rowData, row * rowByteLength, rowByteLength);
    }
}
