/*
 * Maps glyph ids to class values by filling the shared sorted map of GlyphMapTable. It does this
 * through the two format readers registered in the constructor, and the base class load picks the
 * reader by the format number. Lookups treat a glyph with no entry as class 0.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.util.Collection;
import java.util.Set;

class ClassDefTable extends GlyphMapTable {
    ClassDefTable(long offset, long size) {
        super(offset, size, "ClassDef");
        this.setFormatOneReader(new GlyphMapTable.ReadVisitorB() {
            @Override
            public void read(FontDataReader reader) {
                ClassDefTable.this.readFormat1(reader);
            }
        });
        this.setFormatTwoReader(new GlyphMapTable.ReadVisitor() {
            @Override
            public void read(FontDataReader reader) {
                ClassDefTable.this.readFormat2(reader);
            }
        });
    }

    /**
     * Returns the format number that load read.
     */
    public int getStartGlyph() {
        return this.format;
    }

    @Override
    protected String getTableName() {
        return "ClassDef";
    }

    public boolean containsGlyph(GlyphId glyphId) {
        return this.entries.containsKey(glyphId);
    }

    public boolean containsClass(int clsVal) {
        return this.entries.containsValue(TypeHelper.toUInt16(Integer.valueOf(clsVal), 8));
    }

    /**
     * getEntry gives -1 for an unmapped glyph, and that is reported as class 0.
     */
    public int getClass(GlyphId glyphId) {
        int cls = this.getEntry(glyphId);
        return cls == -1 ? 0 : cls;
    }

    /**
     * The key set is a view of the map, ordered by GlyphIdComparer, and it reflects later changes
     * to the map.
     */
    public Set<GlyphId> getGlyphs() {
        return this.entries.keySet() ;
    }

    public Collection<Integer> getClassValues() {
        return this.entries.values();
    }

    /**
     * The base load has already consumed the format. The first ushort here is used as the starting
     * glyph id, and each following value is the class of the next consecutive glyph. With a start
     * of 50 and values 2, 2, 7, glyphs 50, 51 and 52 get classes 2, 2 and 7.
     */
    private void readFormat1(FontDataReader reader) {
        int classFormat = reader.readUShort();
        int count = TypeHelper.toUInt16(Integer.valueOf(reader.readUShort()), 8);

        for(int i = 0; i < count; ++i) {
            int glyphId = TypeHelper.toInt32(Integer.valueOf(TypeHelper.toUInt16(Integer.valueOf(classFormat), 8) + i), 9);
            int clsValue = TypeHelper.toUInt16(Integer.valueOf(reader.readUShort()), 8);
            this.putEntry(new LongValue(TypeHelper.toUInt16(Integer.valueOf(glyphId), 8)), clsValue);
        }

    }

    private void readFormat2(FontDataReader reader) {
        int rangesCount = TypeHelper.toUInt16(Integer.valueOf(reader.readUShort()), 8);

        for(int i = 0; i < rangesCount; ++i) {
            long startGlyphId = TypeHelper.toUInt16(Integer.valueOf(reader.readUShort()), 8);
            long endGlyphId = TypeHelper.toUInt16(Integer.valueOf(reader.readUShort()), 8);
            long clsValue = TypeHelper.toUInt16(Integer.valueOf(reader.readUShort()), 8);

            // Ranges include their end glyph: start 10, end 12 and class 3 map glyphs 10, 11 and
            // 12 to class 3. An end below the start adds nothing.
            for(long j = startGlyphId; j < endGlyphId + 1L; ++j) {
                this.putEntry(new LongValue(j), (int)clsValue);
            }
        }

    }
}
