package com.belvovio.signature.internal.pixel.stream;

/**
 * A {@link ByteStream} that packs two values per byte (4 bits each).
 * <p>
 * Each byte can represent two consecutive pixel values. The stream alternates
 * between the most-significant nibble first (high half) and the
 * least-significant nibble second (low half).
 */
public class NibblePixelStream extends ByteStream {
    /** When {@code true}, the next nibble to be written or read occupies the high half. */
    private boolean highNibble = true;

    public NibblePixelStream(int width, int rowPadding, byte[] data) {
        super(width, rowPadding, data);
    }

    @Override
    public void writeBit(byte nibble) {
        if (highNibble) {
            // High half of the byte (first of the pair)
            data[index] = (byte) ((nibble & 0xF) << 4);
        } else {
            // Low half of the byte (second of the pair)
            data[index] |= nibble & 0xF;
            ++index;
        }
        highNibble = !highNibble;
    }

    @Override
    public byte readBit() {
        byte raw = data[index];

        byte nibble;
        if (highNibble) {
            // The shift sign-extends negative bytes, so the mask is needed to keep 0-15.
            nibble = (byte) (raw >> 4 & 0xF);
        } else {
            nibble = (byte) (raw & 0xF);
            ++index;
        }
        highNibble = !highNibble;
        return nibble;
    }

    @Override
    public void nextRow() {
        // Account for a half-filled last byte and the padding bytes in the row
        if (!highNibble) {
            // An odd width leaves index on a byte holding only its high nibble; width 5 fills two
            // bytes plus half of a third, which is skipped here.
            index += rowPadding + 0x1;
        } else {
            index += rowPadding;
        }
        highNibble = true;
    }
}
