/*
 * Reads a segment header by skipping two bytes and taking the next 16-bit value.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

public class SegmentHeader {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public static SegmentHeader read(JpegEntropyReader reader) {
        SegmentHeader segmentHeader = new SegmentHeader();
        reader.skip(2);

        int[] tempValue = new int[1];
        reader.readUint16(tempValue);
        // Masking keeps the stored value unsigned, in the range 0 to 65535.
        segmentHeader.setValue(tempValue[0] & 0xFFFF);

        return segmentHeader;
    }
}
