/*
 * Reads and writes one bit per call over the inherited buffer, filling each byte from its most
 * significant bit down and moving pos on after the eighth bit. skipRow restarts at bit 7 and adds
 * one extra byte when bitCount is not a multiple of eight.
 */
package com.belvovio.signature.internal.bitstream;

public class BitStream extends ByteStream {
    private int bitIndex = 7;

    public BitStream(int bitCount, int rowStride, byte[] data) {
        super(bitCount, rowStride, data);
    }

    @Override
    public void writeByte(byte writetByte) {
        // The value is shifted into the current bit and ORed in, so the target byte must start
        // cleared and the value should be 0 or 1.
        data[pos] = (byte) (data[pos] | (writetByte << bitIndex));
        bitIndex--;
        if (bitIndex == -1) {
            bitIndex = 7;
            pos++;
        }
    }

    @Override
    public byte readByte() {
        byte tbyte = (byte) ((data[pos] >> bitIndex) & 0x1);
        bitIndex--;
        if (bitIndex == -1) {
            bitIndex = 7;
            pos++;
        }
        return tbyte;
    }

    @Override
    public void skipRow() {
        bitIndex = 7;
        if (bitCount % 8 == 0) {	
            pos += rowStride;
        }
        else {
            pos += rowStride + 1;
        }
    }
}
