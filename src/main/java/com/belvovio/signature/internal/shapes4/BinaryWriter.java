/*
 * Collects bytes in a growable array with a write cursor and stores shorts and string lengths low
 * byte first. Each append calls ensureCapacity before writing and moves the cursor. copyBytes
 * writes at an absolute offset and neither grows the array nor moves the cursor, so it can only
 * fill space already opened by reserve or insertGap. toArray returns only the bytes written so
 * far.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.sheets.engine.core.platform.system.StringUtil;

class BinaryWriter {

    byte[] buffer;
    private int position;

    BinaryWriter(byte[] buffer) {
        this.buffer = buffer;
        // Wrapping an array starts the cursor at its end, so writes append after the given
        // content.
        this.position = buffer.length;
    }

    BinaryWriter(int initialSize) {
        // Sizes under 16 are doubled, so 5 becomes 10 but 0 stays 0, and the first write then
        // grows the array.
        if (initialSize < 16) initialSize = initialSize * 2;
        this.buffer = new byte[initialSize];
        this.position = 0;
    }

    void writeByte(byte v) {
        ensureCapacity(1);
        buffer[position++] = v;
    }

    void writeShort(short v) {
        ensureCapacity(2);
        buffer[position++] = (byte) (v & 0xFF);
        buffer[position++] = (byte) ((v >> 8) & 0xFF);
    }

    void writeBytes(byte[] data, int offset, int count) {
        ensureCapacity(count);
        System.arraycopy(data, offset, buffer, position, count);
        position += count;
    }

    void copyBytes(int destOffset, byte[] src, int srcOffset, int count) {
        System.arraycopy(src, srcOffset, buffer, destOffset, count);
    }

    void insertGap(int at, int delta) {
        ensureCapacity(delta);
        // Moves the bytes from at up to the cursor right by delta; the opened gap keeps stale
        // bytes until something overwrites them.
        System.arraycopy(buffer, at, buffer, at + delta, position - at);
        position += delta;
    }

    void reserve(int count) {
        ensureCapacity(count);
        position += count;
    }

    byte[] toArray() {
        // A full array is returned as it is, without copying.
        if (this.position != buffer.length) {
            byte[] out = new byte[position];
            System.arraycopy(buffer, 0, out, 0, position);
            return out;
        }
        return buffer;
    }

    private void ensureCapacity(int extra) {
        if (position + extra > buffer.length) {
            int cap = buffer.length << 1;
            // If doubling is still too small, the new size is twice the required end: position 10,
            // extra 50 and length 16 give 120.
            if (position + extra > cap) cap = (position + extra) << 1;
            byte[] b = new byte[cap];
            System.arraycopy(buffer, 0, b, 0, position);
            buffer = b;
        }
    }

    int getPosition() {
        return this.position;
    }

    // Writes the character count (one or two bytes), a flag byte and the encoded characters.
    int writeString(String value, boolean unicode) {
        int headerSize = unicode ? 3 : 2;
        // A null or empty string writes only a zeroed count and a zero flag.
        if (StringUtil.isNullOrEmpty(value)) {
            ensureCapacity(headerSize);
            buffer[position] = 0;
            buffer[position + 1] = 0;
            if (unicode) buffer[position + 2] = 0;
            position += headerSize;
            return headerSize;
        }
        byte[] encoded = CompressedStringReader.encode(value);
        ensureCapacity(headerSize + encoded.length);
        if (unicode) {
            buffer[position++] = (byte) (value.length() & 0xFF);
            buffer[position++] = (byte) ((value.length() >> 8) & 0xFF);
        } else {
            // The one-byte count keeps only the low 8 bits of the length.
            buffer[position++] = (byte) value.length();
        }
        // The flag is 0 when the encoding uses one byte per character, otherwise 1.
        boolean isAscii = encoded.length == value.length();
        buffer[position++] = isAscii ? (byte) 0 : (byte) 1;
        System.arraycopy(encoded, 0, buffer, position, encoded.length);
        position += encoded.length;
        return headerSize + encoded.length;
    }
}
