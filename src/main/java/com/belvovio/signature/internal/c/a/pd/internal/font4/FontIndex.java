/*
 * Parses one CFF INDEX structure: a count, an offset size, count+1 offsets, then a data block
 * whose size follows from the last offset. The whole block is read eagerly and kept for getData.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

/*
  Defines the object for a font index.
 */
public class FontIndex {
    private final CffReader reader;
    private final int[] offsets;
    private final short offSize;
    private final int count;
    private final byte[] data;

    public FontIndex(CffReader reader) {
        this.reader = reader;
        // Only the low 16 bits of the value from readInt are kept as the entry count.
        this.count = this.reader.readInt() & '\uffff';
        this.offSize = this.reader.readOffSize();
        // There is one more offset than entries, because the last offset marks where the final
        // entry ends.
        this.offsets = this.reader.readOffsets(this.offSize, this.count + 1);
        // Offsets start at 1, so a first offset below 1 cannot point into the data.
        if (offsets[0] < 1) {
            throw new IllegalArgumentException("Invalid CFF index offset.");
        }
        // Offsets must not decrease; equal neighbours are allowed and describe an empty entry.
        for (int i = 1; i <= count; i++) {
            if (offsets[i] < offsets[i - 1]) {
                throw new IllegalArgumentException("Invalid CFF index offset.");
            }
        }
        // Since offsets are 1-based, the data length is the last offset minus 1. With count 2 and
        // offsets {1, 4, 9}, 8 bytes are read. With count 0 the single offset gives the length.
        data = this.reader.getSource().readBytes(offsets[count] - 1);
    }

    public byte[] getData()
    {
        return data;
    }


}
