/*
 * Reads typed values from an AsyncStream through one BinaryReader. Every call advances that shared
 * reader, so calls must follow the order of fields in the data. Multi-byte integers, floats and
 * chars are byte-reversed. Single bytes, booleans, char reads and byte arrays are passed through
 * as the reader returns them.
 */
package com.belvovio.signature.internal.c.a.b.internal.fontio;

import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MarkerAttribute;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;

/**
 * Helper class for reading binary data.
 * Reverses the byte order of multi-byte values read from the underlying reader.
 */
public class StreamReader2 {
    private BinaryReader reader;
    private StreamReader2() {
    }

    public StreamReader2(AsyncStream source) {
        this.reader = new BinaryReader(source);
    }

    public final AsyncStream getSource() {
        return reader.getBaseStream();
    }

    public final int readInt() {
        return com.belvovio.signature.internal.shaded.engine.core.internal.fontio.BitUtils.reverseIntBytes(reader.readInt32());
    }

    @MarkerAttribute(enabled = false)
    public final long readLong() {
        // The byte-swapped unsigned 32-bit value is returned as a long.
        return com.belvovio.signature.internal.shaded.engine.core.internal.fontio.BitUtils.reverseUInt32Bytes(reader.readUInt32());
    }

    public final short readShort() {
        return com.belvovio.signature.internal.shaded.engine.core.internal.fontio.BitUtils.reverseShortBytes(reader.readInt16());
    }

    @MarkerAttribute(enabled = false)
    public final int readUnsignedInt() {
        // Reads an unsigned 16-bit value, swaps its two bytes, and returns it as an int.
        return com.belvovio.signature.internal.shaded.engine.core.internal.fontio.BitUtils.reverse16Bytes(reader.readUInt16());
    }

    public final float readFloat() {
        // Reverses the four raw bytes in place before converting them. This matches what the
        // integer readers do through their bit helpers.
        byte[] b = readBytes(4);
        DotNetArray.reverseArray(DotNetArray.wrap(b));
        return BinaryConverter.toSingle(b, 0);
    }

    public final boolean readBoolean() {
        return reader.readBoolean();
    }

    public final char readChar() {
        byte[] b = readBytes(2);
        DotNetArray.reverseArray(DotNetArray.wrap(b));
        return BinaryConverter.toChar(b, 0);
    }

    public final char[] readChars(int byteCount) {
        // Delegates directly, with no byte swapping.
        return reader.readChars(byteCount);
    }

    public final byte readByte() {
        return reader.readByte();
    }

    public final byte[] readBytes(int byteCount) {
        return reader.readBytes(byteCount);
    }

    @MarkerAttribute(enabled = false)
    public final byte readByteValue() {
        // Reads one signed byte through readSByte.
        return reader.readSByte();
    }

    public final int readInto(byte[] buffer, int index, int count) {
        // Returns the count the underlying reader reports as read into buffer.
        return reader.readBytesInto(buffer, index, count);
    }

    public final char[] readByteChars(int byteCount) {
        // Maps each byte to the char of the same value 0–255, one byte per char, instead of
        // letting the reader decode them as readChars does.
        char[] output = new char[byteCount];
        for (int i = 0; i < output.length; i++) {
            output[i] = (char) (reader.readByte() & 0xFF);
        }
        return output;
    }

}
