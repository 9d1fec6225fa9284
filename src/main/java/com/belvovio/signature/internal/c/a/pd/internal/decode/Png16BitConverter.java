/*
 * Turns 16-bit big-endian samples into 8-bit ones: each byte pair is read as one value in 0..65535
 * and rescaled to 0..255, so the output is half as long as the input.
 */
package com.belvovio.signature.internal.c.a.pd.internal.decode;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

class Png16BitConverter extends PngSampleConverter {

    public Png16BitConverter(int height, int width) {
        super(height, width, false);
    }

    @Override
    public byte[] decode(byte[] buffer) {
        MemoryStream2 stream = new MemoryStream2();
        try {
            for (int i = 0; i < buffer.length; i = i + 2) {
                // The high byte comes first; e.g. bytes 0x80,0x00 give 32768, which scales to
                // about 127.502 and rounds to 128.
                int temp = ((buffer[i] & 255) << 8) + (buffer[i + 1] & 255);
                stream.writeByte(
                        (byte) (int) MathHelper.round(temp * 255 / 65535d));
            }

            return stream.toArray();
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }
}
