/*
 * Fills the inherited glyph-to-class map from a class definition table. The constructor installs
 * two loader objects that forward to loadFormat1 and loadFormat2, and AbstractClassTable.load
 * picks one after reading the format number. Both loaders feed glyph and class pairs into
 * addGlyph.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.rendering.IntKey;

/**
 * The Class Definition table defines the class to which a glyph ID belongs.
 */
public class ClassDefTable extends AbstractClassTable {

    /**
     * Zero relative offset is rejected by the superclass constructor before the loaders are
     * installed.
     */
    ClassDefTable(long baseOffset, long relative) {
        super(baseOffset, relative);
        setFormat1Loader(new Format1Loader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Fonts.TTF.AdvancedTypographicTables.TTFClassDefTable.LoadFormat1(Aspose.Fonts.TTF.Internals.Parsing.TTFFileReader)";
            }

            @Override
            public void load(BinaryReader reader) {
                loadFormat1(reader);
            }
        });
        setFormat2Loader(new Format2Loader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Fonts.TTF.AdvancedTypographicTables.TTFClassDefTable.LoadFormat2(Aspose.Fonts.TTF.Internals.Parsing.TTFFileReader)";
            }

            @Override
            public void load(BinaryReader reader) {
                loadFormat2(reader);
            }
        });
    }

    @Override
    protected String getTypeName() {
        return "ClassDef";
    }

    /**
     * Format 1 reads a start glyph and a count, then one class per consecutive glyph; for example,
     * start 10 and count 3 assign classes read in order to glyphs 10, 11 and 12.
     */
    private void loadFormat1(BinaryReader reader) {
        int startGID = reader.readUInt16();
        int count = reader.readUInt16() & 0xFFFF;
        for (int i = 0; i < count; i++) {
            // Glyph IDs wrap within 16 bits, so start 65535 with i = 1 gives glyph 0.
            int gID = ((startGID & 0xFFFF) + i) & 0xFFFF;
            int classID = reader.readUInt16() & 0xFFFF;
            addGlyph(new IntKey(gID & 0xFFFF), classID);
        }
    }

    /**
     * Format 2 reads ranges of start glyph, end glyph and class; for example, 5, 7, 2 gives glyphs
     * 5, 6 and 7 class 2.
     */
    private void loadFormat2(BinaryReader reader) {
        int rangeCount = reader.readUInt16() & 0xFFFF;
        for (int i = 0; i < rangeCount; i++) {
            int startGID = reader.readUInt16() & 0xFFFF;
            int endGID = reader.readUInt16() & 0xFFFF;
            int classID = reader.readUInt16() & 0xFFFF;
            //endGID is included in the range
            for (int num = startGID; num < endGID + 1; num++) {
                addGlyph(new IntKey(num), classID);
            }
        }
    }
}
