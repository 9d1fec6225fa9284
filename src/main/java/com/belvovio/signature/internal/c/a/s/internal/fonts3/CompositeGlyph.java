/*
 * Reads a lookup record that starts at its offset: two 16-bit counts, then an optional value
 * record table, then a coverage table.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class CompositeGlyph extends LookupRecord {

    private CoverageTable glyphData;
    private ValueRecordTable componentRecord;
    private int componentCount;

    public final CoverageTable getGlyphData() {
        return glyphData;
    }

    public final ValueRecordTable getComponentRecord() {
        return componentRecord;
    }

    public final int getComponentCount() {
        return componentCount;
    }

    public CompositeGlyph(long offset, int length) {
        super(offset, length);
    }

    @Override
    public void read(BigEndianReader reader) {
        // The offset is an unsigned 32-bit value
        if (reader.getPosition() != ((offset & 0xffffffffL) + 2L & 0xffffffffL)) {
            reader.seek((offset & 0xffffffffL) + 2L & 0xffffffffL);
        }

        int glyphCount = reader.readUInt16() & 0xffff;
        componentCount = reader.readUInt16();
        // The value record table is built at the position right after the two counts (0x106 in
        // that example), so it has to be read before the coverage table; a zero count leaves the
        // table null.
        componentRecord = (componentCount & 0xffff) == 0
                ? null :
                TableReader.readTable(new ValueRecordTable(componentCount, reader.getPosition(), offset & 0xffffffffL, false), reader);
        glyphData = readTable(new CoverageTable(offset & 0xffffffffL, glyphCount), reader);
    }
}
