/*
 * Thin public static wrappers that forward to the library's font types. They parse font files,
 * read and write values on TrueType programs, reach glyph and positioning data, edit cmap data,
 * and build font programs. The class holds only constants. setTracing goes through a shared
 * TracingManager instance and the three cache methods call GlyphCache statically, so their effect
 * is not tied to any one font object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader;

public class FontApi {
    public static final byte FLAG_A = 0x0F;
    public static final byte FLAG_B = 0x15;
    public static final byte FLAG_C = 0x18;

    public static void setTracing(boolean enabled) {
        TracingManager.getInstance().setTracing(enabled);
    }

    /**
     * A new loader is built on every call, so nothing is kept between parses.
     */
    public static FontDefinition[] parseFonts(String path, String[] names) {
        FontFileLoader loader = new FontFileLoader(path, names);
        return loader.loadFonts();
    }

    public static FontDefinition[] parseFont(String data) {
        FontFileLoader2 loader = new FontFileLoader2(data);
        return loader.loadFonts();
    }

    public static PanoseClassification getFontProgram(TrueTypeFontProgram font) {
        return TableFactory.readPanose(font);
    }

    public static void setFontValue(TrueTypeFontProgram font, int a, double b) {
        TableFactory.writeValue(font, a, b);
    }

    public static double getFontDouble(OpenTypeFont font, int index) {
        // Returns the font's advance width for the given index.
        return font.getAdvanceWidth(index);
    }

    public static boolean hasFontFlag(TrueTypeFontProgram font) {
        return TableFactory.checkFlag(font);
    }

    public static FontInfo[] getGlyphs(FontDictionary ft, int index) {
        // Builds a new font provider from the dictionary on each call, then asks it for the fonts
        // at index.
        return FontSourceFactory.createFontProvider(ft).getFonts(index);
    }

    public static GlyphId getMatrix(GlyphItem item) {
        return item.getGlyphId();
    }

    public static PositioningValues getTransform(GlyphItem item) {
        return item.getPositioning();
    }

    public static double getLength(PositioningValues value) {
        return value.getYPlaDevice();
    }

    public static boolean isFlagSet(PanoseClassification classification) {
        return classification.isSet();
    }

    public static void setValue(CmapContext cmap, int key, int value) {
        cmap.put(key, value);
    }

    public static void flush(CmapSubtable subtable) {
        subtable.release();
    }

    public static void seek(CmapSubtable subtable, long position, long length) {
        subtable.setRange(position, length);
    }

    public static int[] getGlyphIndices(OpenTypeFont font) {
        return font.getTableOffsets();
    }

    public static FontSource2 createReader(StreamReader r) {
        return new FontSource2(r);
    }

    public static FontDictionary getFontFile(FontFormat format) {
        return FontProgram.load(format);
    }

    public static FontProgram createFont(FontFormat format, FontProgram p, FontOptions options) {
        return FontProgram.create(format, p, options);
    }

    public static int getGlyphIndex(TrueTypeFontProgram ttf, GraphicsElement element) {
        // Adds the element to the font, so each call changes it, and returns the index that
        // addGlyph gives back.
        return ttf.addGlyph(element);
    }

    public static int getCharIndex(OpenTypeFont opentype, String path) {
        return opentype.findGlyphIndex(path);
    }

    public static boolean setEnabled(boolean enabled) {
        // Returns whatever GlyphCache.setEnabled returns; reset clears the same cache.
        return GlyphCache.setEnabled(enabled);
    }

    public static boolean isEnabled() {
        return GlyphCache.isEnabled();
    }

    public static void reset() {
        GlyphCache.clear();
    }
}
