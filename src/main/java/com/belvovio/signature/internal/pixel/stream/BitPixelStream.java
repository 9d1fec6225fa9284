package com.belvovio.signature.internal.pixel.stream;

/**
 * A {@link ByteStream} that packs data at the bit level.
 * <p>
 * One byte can hold up to eight monochrome pixels. Individual bits are written
 * by OR-ing them into the buffer and read with shifting and masking.
 */
public class BitPixelStream extends ByteStream {
    /** Current bit position within the byte, counting from the most significant bit. */
    private int bitIndex = 0x7;

    public BitPixelStream(int width, int rowPadding, byte[] data) {
        super(width, rowPadding, data);
    }

    @Override
    public void writeBit(byte value) {
        // Set the bit at the current position
        data[index] |= (byte) (value << bitIndex);
        // Bits are OR-ed in, so the buffer must start zeroed and the value must be 0 or 1, or
        // neighbouring bits are set too.
        --bitIndex;

        // Advance to next byte when we exhaust the current one
        if (bitIndex == -1) {
            bitIndex = 7;
            ++index;
        }
    }

    @Override
    public byte readBit() {
        // Extract the bit at the current position
        byte value = (byte) (data[index] >> bitIndex & 0x1);
        --bitIndex;

        if (bitIndex == -1) {
            bitIndex = 7;
            ++index;
        }
        return value;
    }

    @Override
    public void nextRow() {
        bitIndex = 7;
        // Account for the partly filled last byte of the row
        if (width % 8 == 0) {
            // A width not divisible by 8 leaves index on a partly filled byte, so one more byte is
            // skipped; width 21 stops at bit 2 of the third byte.
            index += rowPadding;
        } else {
            index += rowPadding + 1;
        }
    }
}
