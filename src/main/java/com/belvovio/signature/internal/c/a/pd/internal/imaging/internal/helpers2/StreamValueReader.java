/*
 * Overrides the DataReader integer and double reads with a switchable path: with bufferEnabled
 * false, the default, each read defers to DataReader, and with it true the raw bytes are read into
 * one 8-byte buffer and decoded by Int64Encoder. The buffer is shared by every read, so calls on
 * one instance must not overlap.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.Int64Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class StreamValueReader extends DataReader {
    private final byte[] readBuffer;
    private boolean bufferEnabled;

    public StreamValueReader(BaseStream stream) {
        super(stream);
        // Eight bytes fit the largest value read here, a double.
        this.readBuffer = new byte[8];
    }

    public StreamValueReader(BaseStream baseStream, Encoding2 encoding) {
        super(baseStream, encoding);
        this.readBuffer = new byte[8];
    }

    public final boolean isBufferEnabled() {
        return bufferEnabled;
    }

    public final void setBufferEnabled(boolean value) {
        bufferEnabled = value;
    }

    @Override
    public int readInt32() {
        // The flag is checked on every call, so toggling it affects only later reads.
        if (!bufferEnabled)
            return super.readInt32();

        // if the buffer is currently disabled, don't use it.
        getBaseStream().read(this.readBuffer, 0, 4);
        // Only the first four bytes are decoded; the rest of the buffer still holds earlier data
        // and is ignored.
        return Int64Encoder.instance.toInt32(this.readBuffer, 0);
    }

    @Override
    public long readUInt32() {
        // Returned as a long so values above Integer.MAX_VALUE stay positive.
        if (!bufferEnabled)
            return super.readUInt32();

        getBaseStream().read(this.readBuffer, 0, 4);
        return Int64Encoder.instance.toUInt32(this.readBuffer, 0);
    }

    @Override
    public short readInt16() {
        if (!bufferEnabled)
            return super.readInt16();

        getBaseStream().read(this.readBuffer, 0, 2);
        return Int64Encoder.instance.toInt16(this.readBuffer, 0);
    }

    @Override
    public int readUInt16() {
        if (!bufferEnabled)
            return super.readUInt16();

        getBaseStream().read(this.readBuffer, 0, 2);
        return Int64Encoder.instance.toUInt16(this.readBuffer, 0);
    }

    /**
     * Reads the 8-byte floating point value
     *
     * @return the 8-byte floating point value read from this stream.
     */
    @Override
    public double readDouble() {
        if (!bufferEnabled)
            return super.readDouble();

        getBaseStream().read(this.readBuffer, 0, 8);
        return Int64Encoder.instance.toDouble(this.readBuffer, 0);
    }
}
