/*
 * Copies each raw row's bytes unchanged into the target's byte buffer, so the target's row layout
 * must match the source's rowSize. fillImage switches filtering off on the source before fetching
 * raw rows and does not switch it back on.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging2;

import com.belvovio.signature.internal.c.a.s.internal.png.PixelRow;
import com.belvovio.signature.internal.c.a.s.internal.png.PngDecoderContext;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class RawCopyConverter extends RowConverter {

    private boolean hasKey;
    private int[] keyValues;

    public RawCopyConverter(PngDecoderContext source, BufferedImage target) {
        super(source, target);
        hasKey = source.getColorInfo().getTransparency() != null;
        if (hasKey)
            keyValues = source.getColorInfo().getTransparency().getKeyValues();
    }

    @Override
    @Deprecated
    protected void convertRow(PixelRow row, int[] buf) {
    }

    @Override
    public void fillImage() {
        int count = source.header.height;
        source.setFilterEnabled(false);
        for (int i = 0; i < count; i++) {
            PixelRow row = source.getRawRow(i);
            writeRow(row, target);
        }
    }

    @Override
    protected void writeRow(PixelRow row, BufferedImage image) {
        byte[] buf = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        int dstRowOffset = row.getRowIndex() * source.header.rowSize;
        // Rows land at rowIndex * rowSize; with rowSize 300, row 2 fills bytes 600 to 899.
        System.arraycopy(row.getBytes(), 0, buf, dstRowOffset, source.header.rowSize);
    }
}
