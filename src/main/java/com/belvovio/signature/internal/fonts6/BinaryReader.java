package com.belvovio.signature.internal.fonts6;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.core.platform.imaging.internal.array.ClsCompliant;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * This class includes some base functionality of BinaryReader. It wraps a base BinaryReader and reads
 * numbers with reversed byte order.
 */
public class BinaryReader {
    private com.belvovio.signature.internal.core.platform.imaging.internal.io.BinaryReader reader;


    private BinaryReader() {
    }

    public BinaryReader(Stream stream) {
        reader = new com.belvovio.signature.internal.core.platform.imaging.internal.io.BinaryReader(stream);
    }

    /**
     * Returns the base stream that this object reads from.
     */
    public final Stream getBaseStream() {
        return reader.getBaseStream();
    }

    /**
     * Reads 4-byte Int32 from a stream.
     *
     * @return 4-byte Int32.
     */
    public final int readInt32() {
        // Swaps the bytes of the value the base reader decoded, so the stream is read in the byte
        // order opposite to the base reader's.
        return ByteOrderConverter.swapInt(reader.readInt32());
    }

    /**
     * Reads 4-byte unsigned Int32 from a stream.
     *
     * @return 4-byte unsigned Int32.
     */
    @ClsCompliant(compliant = false)
    public final long readInt64() {
        // Consumes 4 bytes, not 8; the result is unsigned and stays within 0..0xFFFFFFFF.
        return ByteOrderConverter.swapLong(reader.readUInt32());
    }

    /**
     * Reads 2-byte Int16 from a stream.
     *
     * @return 2-byte Int16.
     */
    public final short readInt16() {
        // Consumes 2 bytes and swaps them.
        return ByteOrderConverter.swapShort(reader.readInt16());
    }

    /**
     * Reads 2-byte unsigned Int16 from a stream.
     *
     * @return 2-byte unsigned Int16.
     */
    @ClsCompliant(compliant = false)
    public final int readUInt32() {
        // Consumes only 2 bytes; the result stays within 0..0xFFFF.
        return ByteOrderConverter.swapUShort(reader.readUInt16());
    }

    /**
     * Reads 4-byte Single from a stream.
     *
     * @return 4-byte Single.
     */
    public final float readSingle() {
        // The 4 bytes are reversed before decoding, matching the order used for the integer reads.
        byte[] buffer = readBytes(4);
        BaseArray.reverseArray(BaseArray.wrapArray(buffer));
        return BitConverter2.toSingle(buffer, 0);
    }

    /**
     * Reads 1 byte from a stream that represents a <c>true</c> or <c>false</c> value.
     *
     * @return Boolean value.
     */
    public final boolean readBoolean() {
        // A single byte has no byte order, so it passes through unchanged.
        return reader.readBoolean();
    }

    /**
     * Reads 2 bytes from a stream.
     *
     * @return Char (2 bytes) not encoded.
     */
    public final char readChar() {
        byte[] buffer = readBytes(2);
        BaseArray.reverseArray(BaseArray.wrapArray(buffer));
        return BitConverter2.toChar(buffer, 0);
    }

    /**
     * Reads the specified number of characters from a stream.
     *
     * @param count Number of chars to read
     * @return Array of characters.
     */
    public final char[] readChars(int count) {
        // Unlike readChar, no byte reversal is applied here.
        return reader.readChars(count);
    }

    /**
     * Reads 1 byte.
     *
     * @return Byte.
     */
    public final byte readByte() {
        return reader.readByte();
    }

    /**
     * Reads the specified number of bytes from the stream.
     *
     * @param count Number of bytes to read.
     * @return Array that contains the 'count' bytes read.
     */
    public final byte[] readBytes(int count) {
        return reader.readBytes(count);
    }

    /**
     * Reads 1 byte.
     *
     * @return Value.
     */
    @ClsCompliant(compliant = false)
    public final byte readSByte() {
        return reader.readSByte();
    }

    /**
     * Reads bytes to the array of desired length or less.
     *
     * @param data   Array.
     * @param offset Offset of bytes written in data array.
     * @param count  Number of bytes to read.
     * @return Number of bytes read.
     */
    public final int readInto(byte[] data, int offset, int count) {
        // May return fewer bytes than count, so callers must use the returned number.
        return reader.read(data, offset, count);
    }

    /**
     * Reads the specified number of single-byte characters from a stream.
     *
     * @return padded chars array.
     */
    public final char[] readPaddedChars(int arrayLength) {
        char[] array = new char[arrayLength];
        for (int i = 0; i < array.length; i++) {
            // Each byte is widened to a char in 0..255 without sign extension, for example byte
            // 0xE9 becomes U+00E9; exactly arrayLength bytes are consumed.
            array[i] = (char) (reader.readByte() & 0xFF);
        }
        return array;
    }
}
