/*
 * Parses a coverage table into the inherited map from glyph id to coverage index, registering one
 * reader per format with the base class on construction. Format 1 lists glyph ids one by one and
 * format 2 lists ranges; contains, getIndex and getGlyphCount all read that one map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class CoverageTable extends ValueTable {

    CoverageTable(long position, long tableSize) {
        super(position, tableSize, "Coverage");
        initReaders();
    }

    CoverageTable(long position) {
        super(position, "Coverage");
        initReaders();
    }

    public int getGlyphCount() {
        return size();
    }

    @Override
    protected String getTableName() {
        return "Coverage";
    }

    public boolean contains(GlyphId glyphId) {
        return entries.containsKey(glyphId);
    }

    public int getIndex(GlyphId glyphId) {
        return getValue(glyphId);
    }

    public int size() {
        return entries.size();
    }

    private void initReaders() {
        setFormat1Reader(new Format1Reader() {

            @Override
            public void read(FontDataReader reader) {
                readSingles(reader);
            }
        });

        setFormat2Reader(new Format2Reader() {

            @Override
            public void read(FontDataReader reader) {
                readRanges(reader);
            }
        });
    }

    private void readSingles(FontDataReader reader) {
        // Read coverage glyphs
        int glyphCount = TypeConverter.toInt(reader.readUInt16(), 8);
        for (int i = 0; i < glyphCount; i++) {
            int glyphId = reader.readUInt16();
            // In format 1 a glyph's coverage index is its position in the list, so the third glyph
            // read gets index 2.
            putValue(new LongObject(TypeConverter.toInt(Integer.valueOf(
                    glyphId), 8)), i);
        }
    }

    private void readRanges(FontDataReader reader) {
        // Read coverage range glyphs
        int rangeCount = TypeConverter.toInt(reader.readUInt16(), 8);
        for (int i = 0; i < rangeCount; i++) {
            long startId = TypeConverter.toInt(reader.readUInt16(), 8);
            long endId = TypeConverter.toInt(reader.readUInt16(), 8);
            long startCoverageIndex = TypeConverter.toInt(reader.readUInt16(), 8);
            for (long j = startId; j < endId + 1; j = j + 1) {
                // Each glyph in the inclusive range gets startCoverageIndex plus its distance from
                // startId, e.g. range 10..12 with start index 4 maps glyphs 10, 11 and 12 to 4, 5
                // and 6.
                putValue(new LongObject(j), (int) (startCoverageIndex + j - startId));
            }
        }
    }

}
