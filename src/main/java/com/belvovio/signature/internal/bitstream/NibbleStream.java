/*
 * Packs four-bit values two to a byte, high nibble first. Writing the high half replaces the whole
 * byte, and writing the low half ORs into it and then advances pos. readByte follows the same
 * order. skipRow realigns to a high nibble at the start of the next row.
 */
package com.belvovio.signature.internal.bitstream;

public class NibbleStream extends ByteStream {
    private boolean highNibble = true;

    public NibbleStream(int bitCount, int rowByteSize, byte[] data) {
        super(bitCount, rowByteSize, data);
    }

    @Override
    public void writeByte(byte writedata) {
        if (highNibble) {
            // Assigning rather than ORing clears any stale low nibble left in the byte.
            data[pos] = (byte) ((writedata & 0xF) << 4);
        }
        else {
            data[pos] |= (writedata & 0xF);
            pos += 1;
        }
        highNibble = !highNibble;
    }

    @Override
    public byte readByte() {
        byte val = data[pos];
        byte l;
        if (highNibble) {
            l = (byte) ((val >> 4) & 0xF);
        }
        else {
            l = (byte) (val & 0xF);
            pos += 1;
        }
        highNibble = !highNibble;
        return l;
    }

    @Override
    public void skipRow() {
        // a half-used byte at the end of the row counts as a whole one
        if (!highNibble) {
            pos += rowStride + 1;
        }
        else {
            pos += rowStride;
        }
        highNibble = true;
    }
}
