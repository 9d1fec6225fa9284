/*
 * Writes decoded rows straight into the target image's byte buffer, reading two samples and
 * writing four bytes per pixel, instead of going through the base class's setRGB path. fillImage
 * fetches each decoded row in order and hands it to writeRow, which casts the target's buffer to
 * DataBufferByte.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging2;

import com.belvovio.signature.internal.c.a.s.internal.png.PixelRow;
import com.belvovio.signature.internal.c.a.s.internal.png.PngDecoderContext;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class Gray16Converter extends RowConverter {
    public Gray16Converter(PngDecoderContext source, BufferedImage target) {
        super(source, target);
    }

    @Override
    @Deprecated
    protected void convertRow(PixelRow row, int[] buf) {
        for (int i = 0; i < buf.length; i++) {
            int rawOffset = i * source.header.channelCount;
            int l = row.samples[rawOffset];
            buf[i] = (row.samples[rawOffset + 1] << 24) | (l << 16) | (l << 8) | l;
        }
    }

    @Override
    public void fillImage() {
        int count = source.header.height;
        for (int i = 0; i < count; i++) {
            PixelRow row = source.getRow(i);
            writeRow(row, target);
        }
    }

    @Override
    protected void writeRow(PixelRow row, BufferedImage image) {
        byte[] buf = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        // Each destination row spans width * 4 bytes; for width 10, row 3 starts at byte 120.
        int dstRowOffset = row.getRowIndex() * (source.header.width * 4);
        int count = source.header.width;
        for (int i = 0; i < count; i++) {
            int rawOffset = i * 2;
            int dstOffset = dstRowOffset + i * 4;
            int l = row.samples[rawOffset];
            // The second sample goes first and the first sample fills the next three bytes, so
            // samples 100 and 200 become bytes 200, 100, 100, 100.
            buf[dstOffset] = (byte) row.samples[rawOffset + 1];
            buf[dstOffset + 1] = (byte) l;
            buf[dstOffset + 2] = (byte) l;
            buf[dstOffset + 3] = (byte) l;
        }
    }
}
