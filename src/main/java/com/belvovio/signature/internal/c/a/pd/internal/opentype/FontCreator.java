/*
 * Static helpers that forward to font-building and table-writing objects, mostly as single calls,
 * with no state of their own. Callers build fonts from a definition or from a base font, then
 * adjust glyphs, tables and name records through these wrappers. Only writeRectangle, setRange and
 * getNames make more than one call, and in writeRectangle and setRange the call order fixes the
 * order of the fields written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

public class FontCreator {
    public static FontProgram createFontFromDefinition(FontDefinition definition) {
        // Goes through a new Type1Creator whatever format the definition names; createOpenTypeFont
        // takes the loader-based path instead.
        return (new Type1Creator()).create(definition);
    }

    public static FontProgram createOpenTypeFont(FontDefinition definition) {
        return (new FontProgramLoader()).load(definition);
    }

    public static FontProgram createFontWithMetrics(FontFormat baseFontType, FontProgram baseFont, FontOptions args) {
        return FontProgram.create(baseFontType, baseFont, args);
    }

    public static void setNumericValue(GraphicsElement element, double number) {
        element.setThickness(number);
    }

    public static int indexOf(TrueTypeFontProgram font, GraphicsElement glyph) {
        // The returned int is whatever addGlyph reports for the glyph it has just added.
        return font.addGlyph(glyph);
    }

    public static void flushTable(TableFlusher tableWriter) {
        tableWriter.flush();
    }

    public static void setMatrix(GraphicsElement element, Brush2 matrix) {
        element.setBounds(matrix);
    }

    public static void writeRectangle(HeadTable headTable, Brush2 bounds) {
        // Writes left, bottom, right, top in that order; each double is truncated toward zero to
        // an int and then only its low 16 bits are kept, so 70000.7 becomes 70000 and then 4464,
        // while -12.9 becomes -12.
        headTable.writeShort((short) (int) bounds.getLeft());
        headTable.writeShort((short) (int) bounds.getBottom());
        headTable.writeShort((short) (int) bounds.getRight());
        headTable.writeShort((short) (int) bounds.getTop());
    }

    public static void setRecordString(RecordWriter nameTable, RecordType recordType, String value) {
        nameTable.setRecordString(recordType, value);
    }

    public static void setRange(Os2Table os2Table, int winAscent, int winDescent) {
        os2Table.setUsWinAscent(winAscent);
        os2Table.setUsWinDescent(winDescent);
    }

    public static void getNames(OpenTypeFont2 openTypeFont, String[] fontName, String[] styleName) {
        // Results go into element 0 of each array, so both arrays must have a length of at least
        // one.
        FontNames names = openTypeFont.getFontData().getNames();
        fontName[0] = names.getFamilyName();
        styleName[0] = names.getStyleName();
    }

    public static FontBounds createBoundsFrom(CharacterMap map) {
        return new FontBounds(map.getMap());
    }

    public static int getSemiBoldWeight() {
        return 600;
    }

    public static GraphicsElement createValue(int width, int max) {
        return TableFactory.create(width, max);
    }
}
