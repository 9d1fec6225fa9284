/*
 * Reads the basic pieces of CFF data from a binary stream: unsigned single bytes, 16-bit counts
 * and packed offset arrays. It hands itself to CffIndex so that index parsing continues on the
 * same stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;

public class CffReader {
    private final BinaryStreamReader reader;

    public CffReader(BinaryStreamReader reader) {
        this.reader = reader;
    }

    /**
     * Masks the byte so the result is 0 to 255 rather than a signed value.
     */
    public short readOffSize() {
        return (short) (reader.readByte() & 0xFF);
    }

    /**
     * Reads count offsets of offSize bytes each in one block and assembles each one big-endian:
     * each byte is ORed into the low bits, then the value shifts left by 8 unless that was its
     * last byte. For offSize 2 and bytes 0x01 0x02, the value goes 1, 256, 258. An offSize of 0
     * reads nothing and yields zeros.
     */
    public int[] readOffsets(short offSize, int count) {
        int[] offsets = new int[count];
        byte[] bytes = reader.readBytes(offSize * count);

        for (int index = 0; index < count; index++) {
            for (int byteIndex = 0; byteIndex < offSize; byteIndex++) {
                offsets[index] |= bytes[index * offSize + byteIndex] & 0xFF;

                if (offSize - byteIndex - 1 > 0) {
                    offsets[index] = offsets[index] << 8;
                }
            }
        }

        return offsets;
    }

    public CffIndex openIndex() {
        return new CffIndex(this);
    }

    public int readCount() {
        return reader.readUInt16();
    }

    public short readFormat() {
        return (short) (reader.readByte() & 0xFF);
    }

    public BinaryStreamReader getReader() {
        return reader;
    }
}
