package com.belvovio.signature.internal.c.a.a.g.jpeg2;

/**
 * Represents restart interval marker.
 */
public class SizeHeader
{
    public int getValue() {
        return value;
    }
    public void setValue(int value) {
        this.value = value;
    }

    private int value;

    /**
     * Reads the restart intervals marker header using the specified stream.
     *
     * @param reader The stream to read.
     * @return The SizeHeader object containing the restart interval value read from the stream.
     */
    public static SizeHeader read(HuffmanReader reader) {
        SizeHeader header = new SizeHeader();
        // Skip marker length.
        reader.skipBytes(2);

        // Read restart intervals.
        int[] s = {0};
        reader.readUnsignedShort(s);
        header.setValue(s[0] & 65535);

        return header;
    }
}
