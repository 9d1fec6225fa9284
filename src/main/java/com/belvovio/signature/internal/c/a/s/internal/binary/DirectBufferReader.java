/*
 * Reads the same windows as ByteBufferReader, but every conversion hook decodes element by element
 * through EndianConverter, at strides of 8, 4 or 2 bytes. Because each loop runs buffer.length
 * divided by the element size times, trailing bytes that do not fill an element are dropped. The
 * unsigned hooks read signed values and mask them: a short holding -1 becomes 65535, and an int
 * holding -1 becomes 4294967295. The AND with 0xFFFFFFFFL after widening to long is what stops
 * sign extension in convertToLongs.
 */
package com.belvovio.signature.internal.c.a.s.internal.binary;

import com.belvovio.signature.internal.c.a.s.internal.streams.EndianConverter;
import com.belvovio.signature.internal.pixels2.SubStream;

public final class DirectBufferReader extends ByteBufferReader
{
    public DirectBufferReader(final byte[] data, final int offset, final int length) {
        super(data, offset, length);
    }
    
    public DirectBufferReader(final SubStream source) {
        super(source);
    }
    
    @Override
    protected double[] convertToDoubles(final byte[] buffer) {
        final double[] res = new double[buffer.length / 8];
        for (int i = 0; i < buffer.length / 8; ++i) {
            res[i] = EndianConverter.readDouble(buffer, i * 8);
        }
        return res;
    }
    
    @Override
    protected float[] convertToFloats(final byte[] buffer) {
        final float[] res = new float[buffer.length / 4];
        for (int i = 0; i < buffer.length / 4; ++i) {
            res[i] = EndianConverter.readFloat(buffer, i * 4);
        }
        return res;
    }
    
    @Override
    protected int[] convertToInts(final byte[] buffer) {
        final int[] res = new int[buffer.length / 4];
        for (int i = 0; i < buffer.length / 4; ++i) {
            res[i] = EndianConverter.readInt(buffer, i * 4);
        }
        return res;
    }
    
    @Override
    protected short[] convertToShorts(final byte[] buffer) {
        final short[] res = new short[buffer.length / 2];
        for (int i = 0; i < buffer.length / 2; ++i) {
            res[i] = EndianConverter.readShort(buffer, i * 2);
        }
        return res;
    }
    
    @Override
    protected long[] convertToLongs(final byte[] buffer) {
        final long[] res = new long[buffer.length / 4];
        for (int i = 0; i < buffer.length / 4; ++i) {
            // The cast to long comes before the mask so that the upper 32 bits are cleared instead
            // of filled with copies of the sign bit.
            res[i] = ((long)EndianConverter.readInt(buffer, i * 4) & 0xFFFFFFFFL);
        }
        return res;
    }
    
    @Override
    protected int[] convertToUnsignedShorts(final byte[] buffer) {
        final int[] res = new int[buffer.length / 2];
        for (int i = 0; i < buffer.length / 2; ++i) {
            res[i] = (EndianConverter.readShort(buffer, i * 2) & 0xFFFF);
        }
        return res;
    }
}
