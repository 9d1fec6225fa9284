package com.belvovio.signature.internal.c.a.b.internal.codec2;

/**
 * Represents a marker segment in a data stream.
 */
public class RestartSegment {
    private int value;

    /**
     * Gets a value of segment.
     */
    public final int getValue() {
        return value;
    }

    /**
     * Sets a value of segment.
     */
    public final void setValue(int value) {
        this.value = value;
    }

    /**
     * Reads a restart segment from the buffered reader.
     */
    public static RestartSegment read(BufferedByteReader reader) {
        RestartSegment segment = new RestartSegment();
        // The two bytes before the value are skipped without being read.
        reader.skipBytes(2);
        int[] valueRef = new int[1];
        reader.readUInt16(valueRef);
        // Masking keeps the 16-bit value unsigned, in 0..65535.
        segment.setValue(valueRef[0] & 0xFFFF);

        return segment;
    }
}
