/*
 * Reduces big-endian 16-bit samples to 8 bits, writing one output byte for each input pair.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagedecode;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class SixteenBitDownscaler extends RowDecoder {

    public SixteenBitDownscaler(int rows, int columns) {
        super(rows, columns, false);
    }

    @Override
    public byte[] decode(byte[] buffer) {
        MemoryStream output = new MemoryStream();
        try {
            // The buffer length must be even, because a trailing odd byte makes buffer[index + 1]
            // go out of range.
            for (int index = 0; index < buffer.length; index += 2) {
                int byteValue = ((buffer[index] & 0xFF) << 8) + (buffer[index + 1] & 0xFF);
                // Rounds to the nearest value in 0..255. For example, 0x8000 = 32768 gives 127.50
                // + 0.5, so 128. The int product stays in range because 65535 * 255 fits in an
                // int.
                byte colorByte = (byte) (int) MathUtils.floor((byteValue * 255 / 65535.0) + 0.5);
                output.writeByte(colorByte);
            }

            return output.toArray();
        } finally {
            if (output != null) {
                output.dispose();
            }
        }
    }
}
