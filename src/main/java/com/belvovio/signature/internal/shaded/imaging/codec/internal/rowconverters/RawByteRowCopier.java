/*
 * Copies each raw source row straight into the target's byte buffer, one stride of bytes per row,
 * with no per-pixel conversion. render fetches rows with getRawRow and hands each to writeRow,
 * which does a single array copy.
 */
package com.belvovio.signature.internal.shaded.imaging.codec.internal.rowconverters;

import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.ImageSource;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.PixelRow;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;

public class RawByteRowCopier extends RowConverter {
    private boolean hasTransparency;
    private int[] transparentValues;

    public RawByteRowCopier(ImageSource image, BufferedImage buffer) {
        super(image, buffer);

        hasTransparency = image.getColorInfo().getTransparency() != null;
        if (hasTransparency) {
            transparentValues = image.getColorInfo().getTransparency().getAlphaValues();
        }
    }

    @Override
    @Deprecated
    protected void fillRow(PixelRow row, int[] rgb) {
    }

    @Override
    public void render() {
        int height = source.header.height;
        // Set once before the loop, so every getRawRow call sees the same mode.
        source.setRawMode(false);
        for (int y = 0; y < height; y++) {
            PixelRow row = source.getRawRow(y);
            writeRow(row, target);
        }
    }

    @Override
    protected void writeRow(PixelRow row, BufferedImage target) {
        DataBuffer buffer = target.getRaster().getDataBuffer();
        byte[] raw = ((DataBufferByte) buffer).getData();

        int y = row.getY();
        // The stride is the row length in bytes, so row y starts at y*stride; for example, stride
        // 300 and y 4 start at byte 1200. The target's buffer must use the same stride, and each
        // raw row must hold at least stride bytes, or arraycopy throws.
        int width = source.header.stride;
        int dstIdx = y * width;
        byte[] pixels = row.getRawBytes();

        System.arraycopy(pixels, 0, raw, dstIdx, width);
    }
}
