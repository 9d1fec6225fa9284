package com.belvovio.signature.internal.c.a.pd.internal.binaryio2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sizes.ElementSizes;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.threading.SyncRootHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.Int64Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ByteConverters;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.IntRational;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.LongRational;

import java.util.Arrays;

/**
 * Writes little-endian values to an image stream.
 */
public class StreamWriter2 implements SyncRootHolder {
    /**
     * Every write goes straight to this stream at its current position. The writer keeps no buffer
     * or position of its own.
     */
    private final ImageStream stream;

    /**
     * Initializes a new instance of the {@link StreamWriter2} class
     * using the specified image stream.
     *
     * @param stream The image stream to write to.
     */
    public StreamWriter2(ImageStream stream) {
        this.stream = stream;
    }

    /**
     * Returns the stream's lock, so writes can be serialized with readers that synchronize on the
     * same stream.
     */
    @Override
    public Object getSyncRoot() {
        return this.stream.getSyncRoot();
    }

    /**
     * Gets and sets the current position of the underlying stream.
     *
     * @return The position.
     */
    public long getPosition() {
        return this.stream.getPosition();
    }

    /**
     * Gets and sets the current position of the underlying stream.
     *
     * @param value The position.
     */
    public void setPosition(long value) {
        this.stream.setPosition(value);
    }

    public void write(byte[] buffer, int offset, int count) {
        this.stream.write(buffer, offset, count);
    }

    public void write(byte[] buffer) {
        this.stream.write(buffer);
    }

    /**
     * Writes a double value to underlying stream.
     *
     * @param value The 64-bit double value to write.
     */
    public void writeDouble(double value) {
        // Single-value writers wrap the value in a one-element array, so the byte order chosen by
        // the overridable encode method applies to them too.
        writeDoubles(new double[]{value});
    }

    /**
     * Writes array of double values to underlying stream.
     *
     * @param value The array of 64-bit double value to write.
     */
    public void writeDoubles(double[] value) {
        // The buffer holds the whole array, so the values reach the stream in one write. An empty
        // array writes zero bytes.
        byte[] bytes = new byte[value.length * ElementSizes.getSizes()[12]];
        this.encodeDoubles(value, bytes);
        this.stream.write(bytes);
    }

    /**
     * Writes a float value to underlying stream.
     *
     * @param value The 32-bit float value to write.
     */
    public void writeFloat(float value) {
        writeFloats(new float[]{value});
    }

    /**
     * Writes array of float values to underlying stream.
     *
     * @param value The array of 32-bit float value to write.
     */
    public void writeFloats(float[] value) {
        // Each float takes 4 bytes, so 3 floats give a 12-byte buffer.
        byte[] bytes = new byte[value.length * 4];
        this.encodeFloats(value, bytes);
        this.stream.write(bytes);
    }

    /**
     * Writes a {@link LongRational} value to underlying stream.
     *
     * @param value The {@link LongRational} value to write.
     */
    public void writeURational(LongRational value) {
        writeURationals(new LongRational[]{value});
    }

    /**
     * Writes a {@link IntRational} value to underlying stream.
     *
     * @param value The {@link IntRational} value to write.
     */
    public void writeSRational(IntRational value) {
        writeSRationals(new IntRational[]{value});
    }

    /**
     * Writes array of {@link LongRational} values to underlying stream.
     *
     * @param value The array of {@link LongRational} values to write.
     */
    public void writeURationals(LongRational[] value) {
        // Each rational is written as the numerator and then the denominator, each from a 4-byte
        // buffer. The two buffers are reused for every element, so nothing is allocated inside the
        // loop.
        byte[] numerator = new byte[4];
        byte[] denominator = new byte[4];
        long[] numeratorLong = new long[1];

        for (int i = 0; i < value.length; i++) {
            // A null element still takes its 8 bytes, written as zeros, so the entries that follow
            // keep their positions.
            if (value[i] != null) {
                numeratorLong[0] = value[i].getNumerator();
                this.encodeLongs(numeratorLong, numerator);
                numeratorLong[0] = value[i].getDenominator();
                this.encodeLongs(numeratorLong, denominator);
            } else {
                Arrays.fill(numerator, (byte) 0);
                Arrays.fill(denominator, (byte) 0);
            }

            this.stream.write(numerator);
            this.stream.write(denominator);
        }
    }

    /**
     * Writes array of {@link IntRational} values to underlying stream.
     *
     * @param value The array of {@link IntRational} values to write.
     */
    public void writeSRationals(IntRational[] value) {
        // Same layout as writeURationals, with signed 32-bit parts. The buffers are reused for
        // every element.
        byte[] numerator = new byte[4];
        byte[] denominator = new byte[4];
        int[] numeratorLong = new int[1];

        for (int i = 0; i < value.length; i++) {
            // A null element is written as 8 zero bytes, so later entries are not shifted.
            if (value[i] != null) {
                numeratorLong[0] = value[i].getNumerator();
                this.encodeInts(numeratorLong, numerator);
                numeratorLong[0] = value[i].getDenominator();
                this.encodeInts(numeratorLong, denominator);
            } else {
                Arrays.fill(numerator, (byte) 0);
                Arrays.fill(denominator, (byte) 0);
            }

            this.stream.write(numerator);
            this.stream.write(denominator);
        }
    }

    /**
     * Writes an unsigned byte to underlying stream.
     *
     * @param value The byte to write.
     */
    public void writeByte(byte value) {
        // A single byte has no byte order, so this writes the same in both writers.
        byte[] byteArr = new byte[1];
        byteArr[0] = value;

        this.stream.write(byteArr);
    }

    /**
     * Writes array of bytes to underlying stream.
     *
     * @param value The array of bytes to write.
     */
    public void writeBytes(byte[] value) {
        this.stream.write(value);
    }

    /**
     * Writes array of 32-bit signed integers to underlying stream.
     *
     * @param value The array of 32-bit signed integers to write.
     */
    public void writeInts(int[] value) {
        byte[] bytes = new byte[value.length * ElementSizes.getSizes()[9]];
        this.encodeInts(value, bytes);
        this.stream.write(bytes);
    }

    /**
     * Writes a 16-bit signed short to underlying stream.
     *
     * @param value The 16-bit signed short to write.
     */
    public void writeShort(short value) {
        writeShorts(new short[]{value});
    }

    /**
     * Writes array of 16-bit signed integers to underlying stream.
     *
     * @param value The array of 16-bit signed integers to write.
     */
    public void writeShorts(short[] value) {
        byte[] bytes = new byte[value.length * ElementSizes.getSizes()[8]];

        this.encodeShorts(value, bytes);
        this.stream.write(bytes);
    }

    /**
     * Writes a 32-bit signed integer to underlying stream.
     *
     * @param value The 32-bit signed integer to write.
     */
    public void writeInt(int value) {
        writeInts(new int[]{value});
    }

    /**
     * Writes a signed byte to underlying stream.
     *
     * @param value The byte to write.
     */
    public void writeSByte(byte value) {
        // Same bytes as writeByte, because signed and unsigned bytes share one bit pattern.
        byte[] byteArr = new byte[1];
        byteArr[0] = value;

        this.stream.write(byteArr);
    }

    /**
     * Writes a long value to underlying stream.
     *
     * @param value The long value to write.
     */
    public void writeLong(long value) {
        writeLongs(new long[]{value});
    }

    /**
     * Writes array of long values to underlying stream.
     *
     * @param value The array of long values to write.
     */
    public void writeLongs(long[] value) {
        byte[] bytes = new byte[value.length * ElementSizes.getSizes()[4]];
        this.encodeLongs(value, bytes);
        this.stream.write(bytes);
    }

    /**
     * Writes a 16-bit unsigned short to underlying stream.
     *
     * @param value The 16-bit unsigned short to write.
     */
    public void writeUShort(int value) {
        writeUShorts(new int[]{value});
    }

    /**
     * Writes array of 16-bit unsigned integers to underlying stream.
     *
     * @param value The array of 16-bit unsigned integers to write.
     */
    public void writeUShorts(int[] value) {
        // Unsigned shorts are passed as int so values up to 65535 fit. Each is stored in 2 bytes
        // by encodeUShorts.
        byte[] bytes = new byte[value.length * ElementSizes.getSizes()[3]];
        this.encodeUShorts(value, bytes);
        this.stream.write(bytes);
    }

    /**
     * The encode methods are the only step that depends on byte order. BigEndianWriter overrides
     * them and inherits every write method. The output array must be large enough for the encoded
     * input.
     */
    protected void encodeInts(int[] input, byte[] output) {
        ByteConverters.LITTLE_ENDIAN.encodeInts(input, output);
    }

    protected void encodeURationals(LongRational[] input, byte[] output) {
        for (int i = 0, offset = 0; i < input.length; i++, offset += 8) {
            Int64Encoder.ENCODER.encode(input[i].getNumerator(), output, offset);
            Int64Encoder.ENCODER.encode(input[i].getDenominator(), output, offset + 4);
        }
    }

    protected void encodeLongs(long[] input, byte[] output) {
        ByteConverters.LITTLE_ENDIAN.encodeLongs(input, output);
    }

    protected void encodeShorts(short[] input, byte[] output) {
        ByteConverters.LITTLE_ENDIAN.encodeShorts(input, output);
    }

    protected void encodeUShorts(int[] input, byte[] output) {
        ByteConverters.LITTLE_ENDIAN.encodeUShorts(input, output);
    }

    protected void encodeFloats(float[] input, byte[] output) {
        ByteConverters.LITTLE_ENDIAN.encodeFloats(input, output);
    }

    protected void encodeDoubles(double[] input, byte[] output) {
        ByteConverters.LITTLE_ENDIAN.encodeDoubles(input, output);
    }
}
