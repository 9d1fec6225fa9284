/*
 * Copies four-byte pixels from raw rows into the target's byte buffer, reversing each pixel's byte
 * order. fillImage walks rows from 0 to height - 1 and calls writeRow, which casts the target's
 * buffer to DataBufferByte and writes width * 4 bytes per row.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging2;

import com.belvovio.signature.internal.c.a.s.internal.png.PixelReader;
import com.belvovio.signature.internal.c.a.s.internal.png.PixelRow;
import com.belvovio.signature.internal.c.a.s.internal.png.PngDecoderContext;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class ReverseByteOrderConverter extends RowConverter {
    public ReverseByteOrderConverter(PngDecoderContext source, BufferedImage target) {
        super(source, target);
    }

    @Override
    @Deprecated
    protected void convertRow(PixelRow row, int[] buf) {
        for (int i = 0; i < buf.length; i++)
            buf[i] = PixelReader.readArgb64(row, i);
    }

    @Override
    public void fillImage() {
        int count = source.header.height;
        for (int i = 0; i < count; i++) {
            PixelRow row = source.getRawRow(i);
            writeRow(row, target);
        }
    }

    @Override
    protected void writeRow(PixelRow row, BufferedImage image) {
        byte[] buf = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        // Source and destination both use four bytes per pixel, so the same rawOffset indexes both
        // within a row.
        int dstRowOffset = row.getRowIndex() * (source.header.width * 4);
        int count = source.header.width;
        byte[] src = row.getBytes();
        for (int i = 0; i < count; i++) {
            int rawOffset = i * 4;
            int dstOffset = dstRowOffset + rawOffset;
            byte a = src[rawOffset];
            byte g = src[rawOffset + 1];
            byte b = src[rawOffset + 2];
            byte r = src[rawOffset + 3];
            // Source bytes 0, 1, 2, 3 go to destination bytes 3, 2, 1, 0, so 1, 2, 3, 4 becomes 4,
            // 3, 2, 1.
            buf[dstOffset] = r;
            buf[dstOffset + 1] = b;
            buf[dstOffset + 2] = g;
            buf[dstOffset + 3] = a;
        }
    }
}
