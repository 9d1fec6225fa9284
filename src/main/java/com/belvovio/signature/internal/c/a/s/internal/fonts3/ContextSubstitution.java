package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
 Context substitution subtable: first glyphs, input glyphs, lookup indices and sequence lookup records.
*/
public class ContextSubstitution extends OffsetTable {
    private List<Integer> firstGlyphs;

    private List<Integer> inputs = new List<Integer>();

    private List<Integer> lookupIndices;

    private List<IntPair> records = new List<IntPair>();

    public ContextSubstitution(long fontTableOffset) {
        super(fontTableOffset);
    }

    public final int[] getFirstGlyphs() {
        return ArrayCopy.toIntArray(firstGlyphs);
    }

    /**
     Count of input glyphs, counting the first one
    */
    public final int getInputCount() {
        return inputs.size() + 1;
    }

    /**
     Input glyphs except the first one
    */
    public final int[] getInputs() {
        return ArrayCopy.toIntArray(inputs);
    }

    public final int[] getLookupIndices() {
        return ArrayCopy.toIntArray(lookupIndices);
    }

    /**
     Sequence lookup record at the given index
    */
    public final IntPair getRecord(int index) {
        return records.get_Item(index);
    }

    /**
     Reads structure values from font bytes
    */
    @Override
    public void read(BigEndianReader reader) {
        // The mask keeps only the low 32 bits, so the offset is treated as unsigned.
        reader.seek(offset & 4294967295L);
        this.firstGlyphs = OffsetTable.readIntList(reader);
        // The stored count includes the first glyph. A count of 0 gives a loop bound of -1, so no
        // inputs are read and getInputCount returns 1.
        int count = reader.readUInt16();
        // the glyph count includes the first glyph, which is not stored here
        for (int i = 0; i < ((int) (count & 65535)) - 1; i++) {
            this.inputs.addItem(reader.readUInt16());
        }
        this.lookupIndices = OffsetTable.readIntList(reader);
        // Each sequence lookup record is two uint16 values, read in file order into one IntPair.
        count = reader.readUInt16();
        for (int i = 0; i < ((int) (count & 65535)); i++) {
            int first = reader.readUInt16();
            int second = reader.readUInt16();
            this.records.addItem(new IntPair(first, second));
        }
        // Records are checked against the input count including the first glyph; a stored count of
        // 3 leaves two entries in inputs and an input count of 3.
        LookupSubtable.validateSequenceIndices(this.records, this.getInputCount());
    }

}
