/*
 * Gathers LaTeX font family name constants and a static facade over font loading and name
 * resolution. Almost every method forwards to FontResolver unchanged; getGlyphMetrics alone
 * computes its result here, scaling a glyph's advance and bounding box from font units to the font
 * size. RenderMode registers two named integer values with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.texutil;

import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.font4.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.GlyphMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public class LatexFonts {
    /**
     * Public family name constants; the class holds no state and its private constructor blocks
     * instantiation.
     */
    public static final String CM_SANS_SERIF = "Computer Modern Sans Serif";
    public static final String CM_ROMAN = "Computer Modern Roman";
    public static final String TIMES_NEW_ROMAN = "Times New Roman";
    public static final String LATIN_MODERN_ROMAN = "Latin Modern Roman";
    public static final String CM_TYPEWRITER = "Computer Modern Typewriter";
    public static final String CM_MATH_SYMBOLS = "Computer Modern math symbols";
    public static final String EUFRAK = "Eufrak";

    private LatexFonts() {
    }

    /**
     * Each forwarding method passes its arguments through as given, so null handling and errors
     * come from FontResolver.
     */
    public static FontProgram loadFontBySize(String pfbPath, int size, int textType) {
        return FontResolver.loadFontBySize(pfbPath, size, textType);
    }

    public static String resolveFontName(String name, int style) {
        return FontResolver.resolveFontName(name, style);
    }

    public static Rectangle2 findFont(String familyName, Font2 characterFont) {
        return FontResolver.findFont(familyName, characterFont);
    }

    /**
     * Looks up the glyph for chr in the font file, fetches its cached outline by glyph index, and
     * scales advance width, box top and negated box bottom by size divided by units per em. For
     * example, with size 12 and 1000 units per em, an advance of 500 gives 6 and a bottom of -200
     * gives 2.4.
     */
    public static GlyphMetrics getGlyphMetrics(char chr, Font2 characterFont) {
        Glyph glyph = characterFont.getFontState().getFontFile().getGlyphTable().getGlyph(chr);
        GraphicsElement glyphData = characterFont.getGlyphCache().lookup(new LongObject(glyph.getIndex()));
        Brush2 bbox = glyphData.getBounds();
        // The bottom is negated so a box reaching below the baseline, where the bottom is
        // negative, yields a positive depth.
        return new GlyphMetrics(glyph.getAdvanceWidth() * characterFont.getFontState().getSize()
                / glyphData.getUnitsPerEm(), (float) bbox
                .getTop() * characterFont.getFontState().getSize() / glyphData.getUnitsPerEm(),
                -(float) bbox.getBottom() * characterFont.getFontState().getSize() / glyphData.getUnitsPerEm());
    }

    public static FontProgram loadFontByName(String baseFont) {
        return FontResolver.loadFontByName(baseFont);
    }

    public static FontProgram loadFallbackFont(String fontName, int style, int typeTint) {
        return FontResolver.loadFallbackFont(fontName, style, typeTint);
    }

    public static String resolveFontFamily(String fontFamily, int fontStyle, int textAlignment) {
        return FontResolver.resolveFontFamily(fontFamily, fontStyle, textAlignment);
    }

    public static String[] listFontNames(String schemeFamily, int fontWeight, float systemFontSize) {
        return FontResolver.listFontNames(schemeFamily, fontWeight, systemFontSize);
    }

    public static TrueTypeFont getFontInfo(String fontName) {
        return FontResolver.getFontInfo(fontName);
    }

    /**
     * Integer constants with names registered in EnumBase, Visual mapped to 0 and Logical to 1;
     * the registered numbers must stay equal to the constants.
     */
    public static final class RenderMode extends EnumBase {
        public static final int VISUAL = 0;
        public static final int LOGICAL = 1;

        static {
            EnumBase.register(new EnumBase.EnumDefinition(RenderMode.class, Integer.class) {
                {
                    add("Visual", 0L);
                    add("Logical", 1L);
                }
            });
        }

        private RenderMode() {
        }
    }
}
