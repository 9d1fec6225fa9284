/*
 * Builds a coverage map from glyph IDs to coverage indexes by registering two format loaders with
 * its base class, each filling the map through addGlyph. Format 1 lists glyphs one by one, and
 * format 2 lists ranges of consecutive glyph IDs. getGlyphCount reports how many keys the map
 * holds.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.rendering.IntKey;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;

public class CoverageTable extends AbstractClassTable {
    CoverageTable(long offset, long length) {
        super(offset, length);
        // Both constructors register the loaders, so every instance has them whichever constructor
        // is used.
        initFormatLoaders();
    }

    CoverageTable(long offset) {
        super(offset);
        initFormatLoaders();
    }

    @Override
    protected String getTableName() {
        return "Coverage";
    }

    public final int getGlyphCount() {
        return coverageMap.getKeys().size();
    }

    /**
     * Each anonymous loader forwards to its private method on this instance, so all glyphs go into
     * this table's map.
     */
    private void initFormatLoaders() {
        setFormat1Loader(new Format1Loader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Fonts.TTF.AdvancedTypographicTables.TTFCoverageTable.LoadFormat1(Aspose.Fonts.TTF.Internals.Parsing.TTFFileReader)";
            }

            @Override
            public void load(BinaryReader r) {
                loadFormat1(r);
            }
        });

        setFormat2Loader(new Format2Loader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Fonts.TTF.AdvancedTypographicTables.TTFCoverageTable.LoadFormat2(Aspose.Fonts.TTF.Internals.Parsing.TTFFileReader)";
            }

            @Override
            public void load(BinaryReader r) {
                loadFormat2(r);
            }
        });
    }

    private void loadFormat1(BinaryReader s) {
        final int glyphCount = s.readUInt16() & 0xFFFF;
        // Glyph i in the list gets coverage index i; for example, the list [5, 9] maps 5 to 0 and
        // 9 to 1.
        for (int i = 0; i < glyphCount; i++) {
            final int glyphId = s.readUInt16();
            addGlyph(new IntKey(glyphId & 0xffff), i);
        }
    }

    private void loadFormat2(BinaryReader s) {
        final int rangeCount = s.readUInt16() & 0xFFFF;
        for (int i = 0; i < rangeCount; i++) {
            final int startIndex = s.readUInt16() & 0xFFFF;
            final int endIndex = s.readUInt16() & 0xFFFF;
            final int startCoverageIndex = s.readUInt16() & 0xFFFF;
            // Ranges include their end glyph; for example, start 10, end 12 and startCoverageIndex
            // 4 map 10 to 4, 11 to 5 and 12 to 6. An end below the start adds nothing.
            for (int j = startIndex; j < endIndex + 1; j++) {
                addGlyph(new IntKey(j), (startCoverageIndex + j - startIndex));
            }
        }
    }
}
