/*
 * Maps each covered glyph id to its coverage index, using the sorted map and format dispatch of
 * GlyphMapTable. Both constructors register the format 1 and format 2 readers before any load. A
 * glyph that is not covered has index -1.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class CoverageTable extends GlyphMapTable {
    CoverageTable(long offset, long size) {
        super(offset, size, "Coverage");
        this.buildCoverage();
    }

    CoverageTable(long offset) {
        super(offset, "Coverage");
        this.buildCoverage();
    }

    /**
     * Returns the format number that load read.
     */
    public int getStartGlyph() {
        return this.format;
    }

    @Override
    protected String getTableName() {
        return "Coverage";
    }

    public boolean containsGlyph(GlyphId glyphId) {
        return this.entries.containsKey(glyphId);
    }

    public int getCoverageIndex(GlyphId glyphId) {
        return this.getEntry(glyphId);
    }

    public int getGlyphCount() {
        return this.entries.size();
    }

    private void buildCoverage() {
        this.setFormatOneReader(new GlyphMapTable.ReadVisitorB() {
            @Override
            public void read(FontDataReader reader) {
                CoverageTable.this.readFormat1(reader);
            }
        });
        this.setFormatTwoReader(new GlyphMapTable.ReadVisitor() {
            @Override
            public void read(FontDataReader reader) {
                CoverageTable.this.readFormat2(reader);
            }
        });
    }

    /**
     * The base load has already consumed the format. Each listed glyph gets its position in the
     * list as its coverage index, so the third glyph listed gets 2.
     */
    private void readFormat1(FontDataReader reader) {
        int count = TypeHelper.toUInt16(Integer.valueOf(reader.readUShort()), 8);

        for(int i = 0; i < count; ++i) {
            int glyphId = reader.readUShort();
            this.putEntry(new LongValue(TypeHelper.toUInt16(Integer.valueOf(glyphId), 8)), i);
        }

    }

    private void readFormat2(FontDataReader reader) {
        int rangesCount = TypeHelper.toUInt16(Integer.valueOf(reader.readUShort()), 8);

        for(int i = 0; i < rangesCount; ++i) {
            long startGlyphId = TypeHelper.toUInt16(Integer.valueOf(reader.readUShort()), 8);
            long endGlyphId = TypeHelper.toUInt16(Integer.valueOf(reader.readUShort()), 8);
            long coverageIndex = TypeHelper.toUInt16(Integer.valueOf(reader.readUShort()), 8);

            for(long j = startGlyphId; j < endGlyphId + 1L; ++j) {
                // Indices run on from the range's start index: start 20, end 22 and index 5 map
                // glyph 20 to 5, 21 to 6 and 22 to 7.
                this.putEntry(new LongValue(j), (int)(coverageIndex + j - startGlyphId));
            }
        }

    }
}
