package com.belvovio.signature.internal.c.a.pd.internal.cff;

/**
 * Represents CFF INDEX structure.
 */
public class CffIndex {
    /**
     * The offsets.
     */
    private final int[] offsets;
    /**
     * The data.
     */
    private final byte[] data;
    /**
     * The Contains Count of objects in INDEX
     */
    private final int count;
    /**
     * The reader.
     */
    private final CffReader source;
    /**
     * The offset size in bytes.
     */
    private final short offSize;

    /**
     * Initializes a new instance of the CffIndex class.
     *
     * @param reader The reader.
     */
    public CffIndex(final CffReader reader) {
        source = reader;
        // Count is unsigned 16-bit. The mask keeps values above 32767 from going negative.
        count = source.readCount() & 0xFFFF;
        if (count == 0) {
            // An empty INDEX consists of the count field only.
            offSize = 0;
            offsets = new int[0];
            data = new byte[0];
        } else {
        offSize = source.readFormat();
        // count + 1 offsets are read, and the last one marks the end of the object data.
        offsets = source.readOffsets(offSize, count + 1);
        // Offsets are 1-based, so the data length is the last offset minus 1. For example, objects
        // of 3 and 4 bytes have offsets 1, 4, 8, and 7 bytes are read.
        data = source.getReader().readBytes(offsets[count] - 1);
        }
    }

    public byte[] getData() {
        return data;
    }
}
