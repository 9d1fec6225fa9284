/*
 * Expands rows packed at two bits per sample into one byte per sample, high pair first. Indexed
 * images keep the 0 to 3 index, and other images are scaled to the byte range.
 */
package com.belvovio.signature.internal.c.a.pd.internal.decode;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Two Bit Unpacker
 */
class TwoBitUnpacker extends PngSampleConverter {
    public TwoBitUnpacker(int width, int height, boolean isIndexed) {
        super(width, height, isIndexed);

    }

    @Override
    public byte[] unpack(byte[] data) {

        int scanline = 0;
        MemoryStream2 ms = new MemoryStream2();
        try {
            for (int y = 0; y < this.height; y++) {
                // Each row starts on a byte boundary.
                int bitNum = 0;
                int c = 0;
                for (int x = 0; x < this.width; x++) {
                    // bitNum goes 7, 5, 3, 1 and then -1, so a fresh byte is read every four
                    // samples and at the start of each row.
                    if (bitNum <= 0) {
                        c = data[scanline++] & 0xff;
                        bitNum = 7;
                    }

                    // Shifting by bitNum - 1 picks the bit pairs at 6, 4, 2 and 0: byte 0xE4
                    // yields 3, 2, 1, 0.
                    int bval = (c >> (bitNum - 1)) & 0x03;
                    bitNum -= 2;
                    if (this.isIndexed) {
                        ms.writeByte((byte) bval);
                    } else {
                        // Non-indexed values are scaled from 0..3 to the byte range. For example,
                        // 1 gives 85.
                        bval = (int) MathHelper.round((bval * 255) / 3.0);
                        ms.writeByte((byte) bval);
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
