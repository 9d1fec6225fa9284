/*
 * Unpacks 1-bit samples, most significant bit first, into one byte per pixel for a rows-by-columns
 * image; palette images keep the raw index 0 or 1, others are stretched to 0 or 255.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;

// Expands 1-bit samples to one byte each.
class Png1BitTransform extends PngPixelTransform {
    public Png1BitTransform(int width, int height, boolean usePalette) {
        super(width, height, usePalette);
    }


    @Override
    public byte[] transform(byte[] scanlines) {
        int pos = 0;
        ByteBuffer2 bytes = new ByteBuffer2();
        try {
            for (int y = 0; y < rows; y++) {
                // Resetting the bit state per row starts each row on a fresh byte, so leftover low
                // bits of a row's last byte are skipped; at width 10 a row spans two bytes and its
                // last six bits are ignored.
                int avail = 0;
                int bitbuf = 0;
                for (int x = 0; x < (columns); x += 1) {
                    if (avail == 0) {
                        bitbuf = scanlines[pos++] & 255;
                        avail = 8;
                    }
                    int index = (bitbuf >> (avail - 1)) & 1;
                    avail -= 1;
                    if (rawValues) {
                        bytes.writeByte((byte) index);
                    } else {
                        bytes.writeByte((byte) (index * 255));
                    }
                }
            }
            return bytes.toArray();
        } finally {
            if (bytes != null) bytes.close();
        }
    }
}
