/*
 * Reads glyph widths from embedded font programs and converts them between font units and the
 * 1000-unit glyph space. getGlyphWidth chooses the width source by the dictionary's type,
 * toGlyphSpace and fromGlyphSpace rescale by units per em, and updateGlyphWidths combines both to
 * fill zero entries of a simple font's Widths array. findFontProgram locates the embedded file in
 * a font descriptor and reports its kind, which loadFont and loadFontCached need to be 1 before
 * parsing it as TrueType; both return null on failure.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphs;

import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionaryFactory;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFile;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontApi;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont2;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontFileSource;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class GlyphMetrics2 {

    private static final Logger logger = DebugLog.getLogger(GlyphMetrics2.class.getName());


    /**
     * Equal within a tolerance of 1 as judged by DoubleComparer.
     */
    public static boolean isNear(double lhs, double rhs) {
        return DoubleComparer.areEqual(lhs, rhs, 1);
    }

    /**
     * Uses tolerance 0.961 when lhs is greater than rhs and 0.900 otherwise, so the two directions
     * are judged differently.
     */
    public static boolean isNearWithBias(double lhs, double rhs) {
        return lhs > rhs ? DoubleComparer.areEqual(lhs, rhs, 0.961) : DoubleComparer.areEqual(lhs, rhs, 0.900);
    }

    /**
     * Returns the width of the glyph for the supported font kinds, or -1 for any other font.
     */
    public static double getGlyphWidth(FontDictionary fontDefinitionDict, GlyphId g) {
        LongObject gw = TypeConverter.asType(g, LongObject.class);
        if (gw == null)
            throw new CssException(StringHelper.format("Incorrect glyph passed for glyph width checking at font '{0}'", new Object[]{fontDefinitionDict.getFontName()}));

        // Types are tested in this order, so a dictionary of more than one of them takes the first
        // matching branch; the first two pass the glyph id as an int, the third passes the GlyphId
        // itself.
        if (TypeConverter.isType(fontDefinitionDict, TrueTypeFontProgram.class))
            return getType1Width(TypeConverter.asType(fontDefinitionDict, TrueTypeFontProgram.class), (int) gw.getValue());
        else if (TypeConverter.isType(fontDefinitionDict, OpenTypeFont.class))
            return getRawWidth(TypeConverter.asType(fontDefinitionDict, OpenTypeFont.class), (int) gw.getValue());
        else if (TypeConverter.isType(fontDefinitionDict, OpenTypeFont2.class))
            return getCidWidth(TypeConverter.asType(fontDefinitionDict, OpenTypeFont2.class), g);
        else
            return -1;
    }

    public static double getRawWidth(OpenTypeFont font, int glyph) {

        // Fonts flagged to use outline widths take the advance from FontApi; others read it from
        // the glyph's char info.
        if (font.usesOutlineWidths())
            return FontApi.getAdvanceWidth(font, glyph);
        return font.getCharInfo(glyph).getAdvanceWidth();
    }

    public static double getType1Width(TrueTypeFontProgram font, int glyph) {
        return font.getGlyphs().getWidth(new LongObject(glyph));
    }

    private static double getCidWidth(OpenTypeFont2 font, GlyphId glyph) {
        return font.getWidths().getWidth(glyph);
    }

    /**
     * Returns the width scaled to 1000 units; a missing width (-1) is returned unchanged.
     */
    public static double getNormalizedWidth(OpenTypeFont font, long charCode) {
        double w = getRawWidth(font, (int) charCode);

        if (!DoubleComparer.areEqual(w, -1, 0.1)) {
            // normalize the width if it is not missing
            w = w * 1000.0 / (getAdvanceUnits(font, font.getGlyphKeys().getGlyphId(charCode)) & 0xffffffffL);

        }
        return w;
    }

    private static long getAdvanceUnits(FontDictionary font, GlyphId glyph) {
        if (TypeConverter.isType(font, OpenTypeFont.class)) {

            // For OpenTypeFont the unit count is the reciprocal of the glyph metrics scale, so a
            // scale of 1/2048 gives 2048.
            return TypeConverter.castToLong(1d / TypeConverter.asType(font.getFontProgram(), FontProgram.class).getGlyphMetrics(glyph).getScale(), 14);
        } else
            return font.getFontProgram().getUnitsPerEm();
    }

    /**
     * Example: 1024 with 2048 units per em gives 1024 * 1000 / 2048 = 500, and fromGlyphSpace
     * turns 500 back into 1024.
     */
    public static double toGlyphSpace(double value, FontDictionary fontDef) {
        return value * UNITS_PER_EM / TypeConverter.castToDouble(fontDef.getFontProgram().getUnitsPerEm(), 10);
    }

    public static double fromGlyphSpace(double value, FontDictionary fontDef) {
        return value * TypeConverter.castToDouble(fontDef.getFontProgram().getUnitsPerEm(), 10) / UNITS_PER_EM;
    }

    public static void updateGlyphWidths(BaseFont font, String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (GlyphMetrics2.isInCharRange(font, c)) {
                // The slot is the code minus FirstChar, so 'A' (65) with FirstChar 32 is slot 33.
                int ind = c - font.getFirstChar();
                // Only widths near 0 are filled, so a repeated character is looked up once unless
                // its width is also near 0; glyph id 0 or a non-LongObject id leaves the slot
                // unchanged.
                if (DoubleComparer.areEqual(((PdfObject) font.getWidths().get_Item(ind)).asNumber().toDouble(), 0, 0.1)) {
                    LongObject gi = TypeConverter.asType(font.getFontDefinition().getGlyphKeys().getGlyphId(c), LongObject.class);
                    if (gi != null && !LongObject.equalsNullable(gi, LongObject.getZero())) {
                        double gw = toGlyphSpace(getGlyphWidth(font.getFontDefinition(), gi), font.getFontDefinition());
                        ((PdfObject) font.getWidths().get_Item(ind)).asNumber().setValue(gw);
                    }
                }
            }
        }
    }

    /**
     * Only a TrueTypeFontProgram reaches FontApi; null and any other type give false.
     */
    public static boolean hasCompatibleFlags(FontDictionary font) {
        if (font == null)
            return false;
        if (!TypeConverter.isType(font, TrueTypeFontProgram.class))
            return false;
        return FontApi.hasCompatibleFlags(TypeConverter.asType(font, TrueTypeFontProgram.class));
    }

    // type receives 0, 1 or 2 for the font file found, and stays 5 when there is none
    public static FontDefinition findFontProgram(FontObject fd, byte[] type) {
        // type must hold at least one element, as it is written before fd is checked; files are
        // tried as FontFile2, then FontFile, then FontFile3.
        type[0] = 5;
        if (fd == null)
            return null;
        FontDescriptor fdd = fd.getFontDescriptor();
        if (fdd == null)
            return null;

        FontDefinition defTT = fdd.getFontFile2();
        if (defTT != null) {
            type[0] = 1;
            return defTT;
        }

        FontDefinition defT1 = fdd.getFontFile();
        if (defT1 != null) {
            type[0] = 0;
            return defT1;
        }

        FontDefinition defCff = fdd.getFontFile3();
        if (defCff != null)
            type[0] = 2;
        return defCff;
    }

    /**
     * Same search order as findFontProgram without reporting the type; fd is only checked for null
     * and the files are read from fdd.
     */
    public static FontDefinition findFontProgramIn(FontObject fd, FontDescriptor fdd) {
        if (fd == null || fdd == null)
            return null;

        FontDefinition defTT = fdd.getFontFile2();
        if (defTT != null)
            return defTT;

        FontDefinition defT1 = fdd.getFontFile();
        if (defT1 != null)
            return defT1;

        return fdd.getFontFile3();
    }

    public static FontDictionary loadFont(FontDefinition fontFile, byte fontDefType) {
        // Only type 1, which findFontProgram reports for FontFile2, is parsed, always as TrueType.
        if (fontDefType != 1) {
            return null;
        }
        try {
            return FontDictionaryFactory.create(FontFile.load(new FontFileSource(fontFile.getData()), FontFormat.TTF));
        } catch (RuntimeException ex) {
            logger.log(Level.INFO,"Exception occur",ex);
            return null;
        }
    }

    public static FontDictionary loadFontCached(FontDefinition fontFile, byte fontDefType, FontLoader loader) {
        if (fontDefType != 1) {
            return null;
        }
        try {
            // The file is parsed on every call; the loader, keyed by the parsed file, only saves
            // creating the dictionary again.
            FontFile tt = FontFile.load(new FontFileSource(fontFile.getData()), FontFormat.TTF);
            FontDictionary[] font = new FontDictionary[1];
            // tryGet fills font[0] on a hit; on a miss the new dictionary is created and added.
            boolean recentlyAdded = !loader.tryGet(tt, font);
            if (recentlyAdded) {
                font[0] = FontDictionaryFactory.create(tt);

                loader.add(tt, font[0]);
            }
            return font[0];
        } catch (RuntimeException unused) {
            return null;
        }
    }

    /**
     * Both bounds are inclusive, so FirstChar 32 and LastChar 126 accept 32 and 126.
     */
    public static boolean isInCharRange(BaseFont font, long charCode) {
        return TypeConverter.castToLong(charCode, 10) >= font.getFirstChar()
                && TypeConverter.castToLong(charCode, 10) <= font.getLastChar();
    }

    /**
     * Returns 0 when there is no descriptor or no MissingWidth entry.
     */
    public static double getMissingWidth(FontObject fd) {
        if (fd.getFontDescriptor() == null)
            return 0;
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber missingW = fd.getFontDescriptor().getMissingWidth();
        if (missingW == null)
            return 0;
        return ValueConverter.toDouble(Double.valueOf(missingW.asNumber().toDouble()));
    }

    public static final int UNITS_PER_EM = 1000;

    private static final double DEFAULT_TOLERANCE = 1;

}
