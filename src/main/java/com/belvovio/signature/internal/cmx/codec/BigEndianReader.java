/*
 * Reads numeric values from a stream either through the base binary reader or, when the bigEndian
 * flag is set, by pulling raw bytes from the base stream and decoding them with
 * ByteOrderConverter. Each override checks the flag on every call, so the flag can be switched
 * between reads. All big-endian reads share one scratch buffer owned by the instance.
 */
package com.belvovio.signature.internal.cmx.codec;

import com.belvovio.signature.internal.external.vendor.imaging.internal.conversion.endian.ByteOrderConverter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class BigEndianReader extends com.belvovio.signature.internal.external.vendor.imaging.internal.io.BinaryReader {

    /**
     * Defaults to false, so until setBigEndian(true) is called every read behaves exactly like the
     * base reader.
     */
    private boolean bigEndian;

    /**
     * Sized for the widest big-endian read, the 8-byte double; each value is converted before the
     * next read overwrites the buffer.
     */
    private final byte[] buffer = new byte[8];

    public final boolean getBigEndian() {
        return this.bigEndian;
    }

    public final void setBigEndian(boolean value) {
        this.bigEndian = value;
    }

    public BigEndianReader(Stream input) {
        super(input);
    }

    public BigEndianReader(Stream input, Encoding2 encoding) {
        super(input, encoding);
    }

    @Override
    public int readInt32() {
        if (!this.bigEndian) {
            return super.readInt32();
        }
        this.getBaseStream().read(this.buffer, 0, 4);
        return ByteOrderConverter.toInt32(this.buffer, 0);
    }

    @Override
    public long readInt64() {
        if (!this.bigEndian) {
            return super.readInt64();
        }
        this.getBaseStream().read(this.buffer, 0, 4);
        return ByteOrderConverter.toUInt32(this.buffer, 0);
    }

    @Override
    public short readInt16() {
        if (!this.bigEndian) {
            return super.readInt16();
        }
        this.getBaseStream().read(this.buffer, 0, 2);

        return ByteOrderConverter.toInt16(this.buffer, 0);
    }

    @Override
    public int readUInt16() {
        if (!this.bigEndian) {
            return super.readUInt16();
        }

        this.getBaseStream().read(this.buffer, 0, 2);

        return ByteOrderConverter.toUInt16(this.buffer, 0);
    }

    @Override
    public double readDouble() {

        if (!this.bigEndian) {
            return super.readDouble();
        }

        this.getBaseStream().read(this.buffer, 0, 8);

        return ByteOrderConverter.toDouble(this.buffer, 0);
    }
}
