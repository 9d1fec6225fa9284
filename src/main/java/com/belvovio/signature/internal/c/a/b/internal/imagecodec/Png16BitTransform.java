/*
 * Reduces big-endian 16-bit samples to 8 bits by proportional rounding, one output byte per input
 * byte pair; the stored width and height are not used.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;

// Scales 16-bit samples down to 8 bits.
class Png16BitTransform extends PngPixelTransform {
    public Png16BitTransform(int width, int height) {
        super(width, height, false);
    }

    @Override
    public byte[] transform(byte[] buffer) {
        ByteBuffer2 bytes = new ByteBuffer2();
        try {
            for (int i = 0; i < buffer.length; i += 2) {
                int word = ((buffer[i] & 255) << 8) + (buffer[i + 1] & 255);
                // Example: 0x8000 gives 32768*255/65535 ≈ 127.5, and adding 0.5 before flooring
                // yields 128; 65535 maps to 255.
                bytes.writeByte((byte) MathUtil.floor((word * 255 / 65535.0) + 0.5));
            }
            return bytes.toArray();
        } finally {
            if (bytes != null) bytes.close();
        }
    }
}
