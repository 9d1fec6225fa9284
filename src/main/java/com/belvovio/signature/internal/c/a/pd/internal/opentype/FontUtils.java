/*
 * Static one-call wrappers over font programs and their table objects, used to build and adjust
 * TrueType output step by step. Table helpers come in pairs: a create method builds an Os2Table,
 * CmapContext, RecordWriter or FontTableWriter bound to the given tables and font, and a matching
 * set method hands that object to the tables. The class keeps no state and cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class FontUtils {
    private FontUtils() {
    }

    public static void setFontName(FontProgram font, String fontName) {
        // The given value is stored as the font's full name.
        font.setFullName(fontName);
    }

    public static void setStyleName(FontProgram font, String styleName) {
        // The given value is stored as the font family.
        font.setFontFamily(styleName);
    }

    public static FontProgram createFont(FontFormat fontType, FontProgram baseFont, FontOptions args) {
        return FontProgram.create(fontType, baseFont, args);
    }

    public static FontProgram copyFont(FontProgram baseFont, FontOptions args) {
        // Copies through TrueTypeFontProgram whatever concrete type the base font has.
        return TrueTypeFontProgram.copyFont(baseFont, args);
    }

    public static int addGlyph(TrueTypeFontProgram font, GraphicsElement glyph) {
        return font.addGlyph(glyph);
    }

    public static FontTableWriter createTableWriter(FontTables tables,
            TrueTypeFontProgram fontProgram, Dictionary2<String, Long> tableIndexes) {
        return new FontTableWriter(tables, fontProgram, tableIndexes);
    }

    public static void setTableWriter(FontTables tables, FontTableWriter writer) {
        tables.setTableWriter(writer);
    }

    public static void setRevision(FontTableWriter writer, float revision) {
        writer.setRevision(revision);
    }

    public static Os2Table createOs2Table(FontTables tables, TrueTypeFontProgram font) {
        return new Os2Table(tables, font);
    }

    public static void setOs2(FontTables tables, Os2Table os2Table) {
        tables.setOs2(os2Table);
    }

    public static void setFsSelection(Os2Table os2Table, int selectionMask) {
        os2Table.setFsSelection(selectionMask);
    }

    public static void initFromHorizontalHeader(Os2Table os2Table) {
        os2Table.initFromHorizontalHeader();
    }

    public static CmapContext createCmapContext(FontTables tables, TrueTypeFontProgram font) {
        return new CmapContext(tables, font);
    }

    public static void setCmap(FontTables tables, CmapContext cmapTable) {
        tables.setCmap(cmapTable);
    }

    public static RecordWriter createRecordWriter(FontTables tables, TrueTypeFontProgram font) {
        return new RecordWriter(tables, font);
    }

    public static void setName(FontTables tables, RecordWriter nameTable) {
        tables.setName(nameTable);
    }

    public static void setRecordString(RecordWriter nameTable, RecordType recordType, String value) {
        nameTable.setRecordString(recordType, value);
    }

    public static FontProgram createTrueType(FontProgram baseFont) {
        // Uses the TTF format with a fresh default FontOptions.
        return FontProgram.create(FontFormat.TTF, baseFont, new FontOptions());
    }

    public static void flushGlyphTable(TrueTypeFontProgram font) {
        // Flushes only the glyf table held by the font's context.
        font.getContext().getGlyf().flush();
    }

    public static void copyGlyphs(FontProgram sourceFont, TrueTypeFontProgram targetFont) {
        // The call reverses the argument order: the target font copies from the source.
        targetFont.copyGlyphs(sourceFont);
    }
}
