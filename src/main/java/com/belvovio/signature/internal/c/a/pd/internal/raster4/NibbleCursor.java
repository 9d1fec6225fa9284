package com.belvovio.signature.internal.c.a.pd.internal.raster4;

/**
 * A {@link ByteRowSource} that interprets every byte as two values of four bits each.
 */
public class NibbleCursor extends ByteRowSource {
    private boolean highNibble = true;

    public NibbleCursor(int width, int rowStride, byte[] buffer) {
        super(width, rowStride, buffer);
    }

    @Override
    public void write(byte nibble) {
        // The high nibble of each byte is filled first, then the low nibble
        if (highNibble) {
            // Assigning the high nibble also clears the low nibble, so only this half needs no
            // prior zeroing; the low half is ORed in.
            buffer[index] = (byte) ((nibble & 0xf) << 4);
        } else {
            buffer[index] |= (nibble & 0xf);
            index++;
        }

        highNibble = !highNibble;
    }

    @Override
    public byte read() {
        byte temp = buffer[index];
        byte nibble;

        if (highNibble) {
            nibble = (byte) ((temp >> 4) & 0xf);
        } else {
            nibble = (byte) (temp & 0xf);
            index++;
        }

        highNibble = !highNibble;

        return nibble;
    }

    @Override
    public void alignRow() {
        // A row that ended after a high nibble left its byte half used, so one extra byte is
        // skipped. For example, width 3 ends inside byte 1.
        if (!highNibble) {
            index += rowStride + 1;
        } else {
            index += rowStride;
        }

        // Every row starts on the high nibble, whatever parity the previous row ended on.
        highNibble = true;
    }
}
