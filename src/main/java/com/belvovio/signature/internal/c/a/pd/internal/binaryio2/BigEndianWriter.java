/*
 * Supplies the encoding hooks that StreamWriter2's write methods call after sizing a byte buffer,
 * so the writer emits multi-byte values in big-endian order. The integer kinds are packed one
 * element at a time through ByteConverter. Floats and doubles are handed whole to
 * ByteConverters.BIG_ENDIAN.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binaryio2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ByteConverters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;

/**
 * Writes big-endian values to an image stream.
 */
public final class BigEndianWriter extends StreamWriter2 {
    /**
     * Initializes a new instance of the {@link BigEndianWriter} class
     * using the specified image stream.
     *
     * @param stream The image stream to write to.
     */
    public BigEndianWriter(ImageStream stream) {
        super(stream);
    }

    @Override
    protected void encodeInts(int[] input, byte[] output) {
        for (int i = 0; i < input.length; i++) {
            // Element i starts at byte i*4, so three ints fill bytes 0 to 11. The caller must size
            // output to hold four bytes per element.
            ByteConverter.writeInt(input[i], output, i * 4);
        }
    }

    @Override
    protected void encodeLongs(long[] input, byte[] output) {
        for (int i = 0; i < input.length; i++) {
            ByteConverter.writeLong(input[i], output, i * 4);
        }
    }

    @Override
    protected void encodeShorts(short[] input, byte[] output) {
        for (int i = 0; i < input.length; i++) {
            // Each short takes two bytes, so index 2 starts at byte 4.
            ByteConverter.writeShort(input[i], output, i * 2);
        }
    }

    @Override
    protected void encodeUShorts(int[] input, byte[] output) {
        for (int i = 0; i < input.length; i++) {
            ByteConverter.writeUShort(input[i], output, i * 2);
        }
    }

    @Override
    protected void encodeFloats(float[] input, byte[] output) {
        ByteConverters.BIG_ENDIAN.encodeFloats(input, output);
    }

    @Override
    protected void encodeDoubles(double[] input, byte[] output) {
        ByteConverters.BIG_ENDIAN.encodeDoubles(input, output);
    }
}
