/*
 * Writes indexed gray samples into a byte-backed image as four bytes per pixel, alpha then gray
 * three times, looking each sample up in a gray-level table. The deprecated decodeRow applies the
 * same rules but produces ARGB ints. Both paths give special treatment to a sample equal to the
 * metadata's transparent gray index. The result then depends on whether the metadata's image
 * header reports a 16-bit depth.
 */
package com.belvovio.signature.internal.c.a.a.g.palette;

import com.belvovio.signature.internal.c.a.a.g.imagetypes.ImageTypeFactory;
import com.belvovio.signature.internal.codec.image.core.formats.scanline.RenderContext2;
import com.belvovio.signature.internal.codec.image.core.formats.scanline.ScanlineBuffer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * ImageWriter implementation for Indexed grayscale images with a transparent gray index
 *
 */
public class GrayTransparentWriter extends ImageWriter2 {
    private byte[] gray;
    private boolean hasTransparency = false;
    private int transparentIndex = 0;
    private boolean is16Bit = false;
    private int bitDepth;

    public GrayTransparentWriter(final RenderContext2 renderContext, final BufferedImage bitmap) {
        super(renderContext, bitmap);
        // The table depth comes from renderContext.header, while is16Bit below is decided from the
        // metadata's image header.
        gray = ImageTypeFactory.createGrayLevels(renderContext.header.bitDepth);
        hasTransparency = renderContext.getMetadata().getTransparency() != null;

        if (hasTransparency) {
            transparentIndex = renderContext.getMetadata().getTransparency().getGrayIndex();
        }

        bitDepth = renderContext.getMetadata().getImageHeader().getBitDepth();
        is16Bit = bitDepth == 16;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    protected void decodeRow(final ScanlineBuffer scanlineBuffer, final int[] decodedRow) {
        for (int i = 0; i < decodedRow.length; ++i) {
            final int v = scanlineBuffer.samples[i];
            final int graylevel = gray[v] & 0xFF;
            if (hasTransparency && v == transparentIndex) {
                // For 16-bit images a transparent pixel keeps its gray color with alpha 0; at
                // other depths it becomes all zero. In both cases the alpha is zero.
                if (is16Bit) {
                    decodedRow[i] = graylevel << 16 | graylevel << 8 | graylevel;
                } else {
                    decodedRow[i] = 0;
                }
            } else // not transparent
            {
                decodedRow[i] = 0xFF000000 | graylevel << 16 | graylevel << 8 | graylevel;
            }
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
        // Row r starts at r * width * 4; with width 5, row 2 starts at 40 and its pixel 1 at 44.
        final int offset = row * (width * 4);
        for (int j = 0; j < width; ++j) {
            final int i = offset + j * 4;
            // One sample per pixel, indexed by column, used as an index into the gray table.
            final int v = scanlineBuffer.samples[j];
            final int graylevel = gray[v] & 0xFF;
            if (hasTransparency && v == transparentIndex) {
                if (is16Bit) {
                    // Per-pixel byte order is alpha first, then three copies of gray.
                    rowData[i] = 0;
                    rowData[i + 1] = (byte) graylevel;
                    rowData[i + 2] = (byte) graylevel;
                    rowData[i + 3] = (byte) graylevel;
                } else {
                    rowData[i] = 0;
                    rowData[i + 1] = 0;
                    rowData[i + 2] = 0;
                    rowData[i + 3] = 0;
                }
            } else // not transparent
            {
                // Opaque pixels get alpha 0xFF.
                rowData[i] = (byte) 0xFF;
                rowData[i + 1] = (byte) graylevel;
                rowData[i + 2] = (byte) graylevel;
                rowData[i + 3] = (byte) graylevel;
            }
        }
    }
}
