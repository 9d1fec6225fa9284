/*
 * Fills ByteBufferWriter's encoding hooks by writing each element through EndianConverter into the
 * caller's buffer at offset i times its stride. Longs use a 4-byte stride, the same width
 * DirectBufferReader reads them back with. The buffer must hold data.length elements at that
 * stride.
 */
package com.belvovio.signature.internal.c.a.s.internal.binary;

import com.belvovio.signature.internal.c.a.s.internal.streams.EndianConverter;
import com.belvovio.signature.internal.pixels2.SubStream;

public final class StreamBinaryWriter extends ByteBufferWriter
{
    public StreamBinaryWriter(final SubStream source) {
        super(source);
    }
    
    @Override
    protected void writeInts(final int[] data, final byte[] buffer) {
        for (int i = 0; i < data.length; ++i) {
            EndianConverter.writeInt(data[i], buffer, i * 4);
        }
    }
    
    @Override
    protected void writeLongs(final long[] data, final byte[] buffer) {
        for (int i = 0; i < data.length; ++i) {
            // Element i is placed at byte i*4, matching the 4-byte long width the readers use.
            EndianConverter.writeLong(data[i], buffer, i * 4);
        }
    }
    
    @Override
    protected void writeShorts(final short[] data, final byte[] buffer) {
        for (int i = 0; i < data.length; ++i) {
            EndianConverter.writeShort(data[i], buffer, i * 2);
        }
    }
    
    @Override
    protected void writeUnsignedShorts(final int[] data, final byte[] buffer) {
        for (int i = 0; i < data.length; ++i) {
            EndianConverter.writeUnsignedShort(data[i], buffer, i * 2);
        }
    }
    
    @Override
    protected void writeFloats(final float[] data, final byte[] buffer) {
        for (int i = 0; i < data.length; ++i) {
            EndianConverter.writeFloat(data[i], buffer, i * 4);
        }
    }
    
    @Override
    protected void writeDoubles(final double[] data, final byte[] buffer) {
        for (int i = 0; i < data.length; ++i) {
            EndianConverter.writeDouble(data[i], buffer, i * 8);
        }
    }
}
