package com.belvovio.signature.internal.fonts6;

import com.belvovio.signature.internal.core.platform.imaging.internal.array.ClsCompliant;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * This class includes some base functionality of BinaryWriter. It wraps a base BinaryWriter and writes
 * numbers with reversed byte order.
 */
public class BinaryWriter {
    private final com.belvovio.signature.internal.core.platform.imaging.internal.io.BinaryWriter writer;

    public BinaryWriter(Stream stream) {
        writer = new com.belvovio.signature.internal.core.platform.imaging.internal.io.BinaryWriter(stream);
    }

    /**
     * Returns base stream of this BinaryWriter.
     */
    public final Stream getBaseStream() {
        return writer.getBaseStream();
    }

    /**
     * Writes 4-byte Int32.
     *
     * @param value The 4-byte Int32.
     */
    public final void writeInt32(int value) {
        // Swapped before writing, so BinaryReader.readInt32 reads the value back unchanged.
        writer.writeInt(ByteOrderConverter.swapInt(value));
    }

    /**
     * Writes 4-byte unsigned Int32.
     *
     * @param value The unsigned Int32 value.
     */
    @ClsCompliant(compliant = false)
    public final void writeInt64(long value) {
        // Only 4 bytes are written; swapLong keeps just the low 32 bits, so higher bits of value
        // are lost.
        writer.writeInt((int) ByteOrderConverter.swapLong(value));
    }

    /**
     * Writes a UInt16 value.
     *
     * @param value The UInt16 value.
     */
    @ClsCompliant(compliant = false)
    public final void writeUInt16(int value) {
        writer.write(ByteOrderConverter.swapShort((short) value));
    }

    /**
     * Writes 2-byte Int16.
     *
     * @param value The 2-byte Int16.
     */
    public final void writeInt16(int value) {
        // value is cut to 16 bits before swapping; for example 0x1234 is stored with bytes
        // reversed relative to the base writer.
        writer.write(ByteOrderConverter.swapShort((short) value));
    }

    /**
     * Writes a byte.
     *
     * @param value The byte to write.
     */
    public final void writeByte(byte value) {
        writer.write(value);
    }

    /**
     * Writes the specified number of bytes from the provided array.
     *
     * @param data  Array of bytes.
     * @param start Position of first byte.
     * @param count Number bytes to write.
     */
    public final void writeBytes(byte[] data, int start, int count) {
        writer.write(data, start, count);
    }

    /**
     * Clears all buffers for this writer and causes any buffered data to be written.
     */
    public final void flush() {
        // Bytes written through this wrapper may stay in the base writer until this is called.
        writer.flush();
    }
}
