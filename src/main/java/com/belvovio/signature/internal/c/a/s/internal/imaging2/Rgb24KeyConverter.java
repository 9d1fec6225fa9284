/*
 * Expands three-byte raw pixels into four-byte pixels in the target's byte buffer, treating one
 * RGB color from the source's transparency info as a key. fillImage fetches each raw row and calls
 * writeRow; convertRow offers the same keying on packed ints through PixelReader.readRgb24.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging2;

import com.belvovio.signature.internal.c.a.s.internal.png.PixelReader;
import com.belvovio.signature.internal.c.a.s.internal.png.PixelRow;
import com.belvovio.signature.internal.c.a.s.internal.png.PngDecoderContext;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class Rgb24KeyConverter extends RowConverter {

    private boolean hasKey;
    private int keyColor = 0;
    private byte[] keyBytes;

    public Rgb24KeyConverter(PngDecoderContext source, BufferedImage target) {
        super(source, target);

        hasKey = source.getColorInfo().getTransparency() != null;
        if (hasKey) {
            int[] keys = source.getColorInfo().getTransparency().getColorKey();
            // The key is kept packed for comparing ints in convertRow and as three bytes for
            // comparing raw bytes in writeRow.
            keyColor = (keys[0] << 16) | (keys[1] << 8) | keys[2];
            keyBytes = new byte[3];
            keyBytes[0] = (byte) keys[0];
            keyBytes[1] = (byte) keys[1];
            keyBytes[2] = (byte) keys[2];
        }
    }

    @Override
    @Deprecated
    protected void convertRow(PixelRow row, int[] buf) {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = PixelReader.readRgb24(row, i);
            if (!hasKey || buf[i] != keyColor)
                buf[i] |= 0xff000000;
        }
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
        int dstRowOffset = row.getRowIndex() * (source.header.width * 4);
        int count = source.header.width;
        byte[] src = row.getBytes();
        for (int i = 0; i < count; i++) {
            int rawOffset = i * 3;
            // The source advances three bytes per pixel and the destination four, so pixel 5 reads
            // bytes 15 to 17 and writes bytes 20 to 23 past the row start.
            int dstOffset = dstRowOffset + i * 4;
            byte r = src[rawOffset];
            byte g = src[rawOffset + 1];
            byte b = src[rawOffset + 2];
            // alpha
            if (!hasKey || r != keyBytes[0] || g != keyBytes[1] || b != keyBytes[2])
                buf[dstOffset] = (byte) 255;
            // rgb
            buf[dstOffset + 1] = b;
            // Color bytes follow the alpha byte in reverse order, so source r, g, b land at
            // offsets 3, 2, 1; a key pixel gets no alpha write and keeps the byte already in the
            // buffer.
            buf[dstOffset + 2] = g;
            buf[dstOffset + 3] = r;
        }
    }
}
