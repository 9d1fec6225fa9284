/*
 * Expands rows packed at one bit per sample into one byte per sample, most significant bit first.
 * Indexed images keep 0 or 1 as palette indices, and other images get 0 or 255.
 */
package com.belvovio.signature.internal.c.a.pd.internal.decode;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/**
 * One Bit Unpacker
 */
class OneBitUnpacker extends PngSampleConverter {
    public OneBitUnpacker(int width, int height, boolean isIndexed) {
        super(width, height, isIndexed);
    }

    @Override
    public byte[] unpack(byte[] data) {

        int scanline = 0;
        MemoryStream2 ms = new MemoryStream2();
        try {
            for (int y = 0; y < this.height; y++) {
                // Each row starts on a byte boundary.
                int bits = 0;
                int c = 0;
                for (int x = 0; x < this.width; x++) {
                    if (bits == 0) {
                        // The read position runs on across rows, so when the next row reloads, any
                        // unused low bits at the end of a row are skipped.
                        c = data[scanline++] & 0xff;
                        bits = 8;
                    }

                    // With bits counting down from 8, the first sample is bit 7: byte 0xA0 yields
                    // 1, 0, 1, 0, 0, 0, 0, 0.
                    int bval = (c >> (bits - 1)) & 0x01;
                    bits--;
                    if (this.isIndexed) {
                        ms.writeByte((byte) bval);
                    } else {
                        ms.writeByte((byte) (bval * 0xff));
                    }
                }

            }

            return ms.toArray();
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
    }
}
