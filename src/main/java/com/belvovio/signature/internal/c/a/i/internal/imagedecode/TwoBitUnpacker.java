/*
 * Expands 2-bit samples, four to a byte with the most significant pair first, into one byte per
 * sample. Indexed images keep the raw values; others are scaled to 0..255.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagedecode;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class TwoBitUnpacker extends RowDecoder {

    public TwoBitUnpacker(int rows, int columns, boolean isIndexed) {
        super(rows, columns, isIndexed);
    }

    @Override
    public byte[] decode(byte[] data) {
        int sourceIndex = 0;
        MemoryStream output = new MemoryStream();
        try {
            int workingData = 0;
            int remainingBits = 0;
            for (int row = 0; row < rows; row++) {
                // Each row starts on a new input byte, so unused bits at the end of a row are
                // skipped.
                remainingBits = 0;
                workingData = 0;
                for (int column = 0; column < columns; column++) {
                    // remainingBits - 1 is the shift for the next pair: 7, 5, 3, 1 give shifts of
                    // 6, 4, 2, 0. After the fourth pair the value falls to -1, which loads the
                    // next byte.
                    if (remainingBits <= 0) {
                        workingData = data[sourceIndex++] & 0xFF;
                        remainingBits = 7;
                    }

                    final int color = (workingData >> (remainingBits - 1)) & 0x3;
                    remainingBits -= 2;
                    if (isIndexed) {
                        output.writeByte((byte) color);
                    } else {
                        // Values 0..3 become 0, 85, 170 and 255. For example, 1 * 255 / 3.0 + 0.5
                        // = 85.5, which floors to 85.
                        output.writeByte((byte) (int) MathUtils.floor((color * 255 / 3.0) + 0.5));
                    }
                }
            }

            return output.toArray();
        } finally {
            if (output != null) {
                output.dispose();
            }
        }
    }
}
