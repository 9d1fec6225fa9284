/*
 * Reads the unsigned, big-endian values that a CFF stream is built from, on top of a byte-level
 * reader. FontIndex uses it for counts, offset sizes and offset arrays, then reads index data
 * straight from the exposed source.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;

/*
  Helps reading compact font format file.
 */
public class CffReader {
    private final BinaryReader source;

    public CffReader(BinaryReader source) {
        this.source = source;
    }

    public short readUInt8() {
        // Masking with 255 turns the signed byte into 0..255, so a byte of 0xFF yields 255 rather
        // than -1.
        return (short) (this.source.readByte() & 255);
    }

    public int readInt() {
        return this.source.readInt32();
    }

    public short readOffSize() {
        // Read the same way as readUInt8; the result is the byte width of each offset that
        // follows, and readOffsets accepts only 1 to 4.
        return (short) (this.source.readByte() & 255);
    }

    public int[] readOffsets(short offSize, int count) {
        if (offSize < 1 || offSize > 4) {
            throw new IllegalArgumentException("Invalid CFF index offset size: " + offSize);
        }
        if (count < 0) {
            throw new IllegalArgumentException("Invalid CFF index count: " + count);
        }

        int[] offsets = new int[count];
        // All offsets are read in one block of offSize × count bytes.
        byte[] arr = this.source.readBytes(offSize * count);

        for (int i = 0; i < count; i++) {
            for (int j = 0; j < offSize; j++) {
                // Bytes are merged most-significant first, and the shift is skipped after the last
                // byte. With offSize 2 and bytes 0x01 0x2C: 0x01, shifted to 0x100, then OR 0x2C
                // gives 0x12C = 300.
                offsets[i] |= arr[i * offSize + j] & 0xff;
                if (offSize - j - 1 > 0) {
                    offsets[i] <<= 8;
                }
            }
        }

        return offsets;
    }

    public BinaryReader getSource() {
        return this.source;
    }

    public FontIndex createIndex() {
        return new FontIndex(this);
    }
}
