/*
 * Compares a glyph's width in a TrueType font program with an expected width and returns a code
 * telling the caller what to do. Both methods turn the glyph into its numeric index, read the
 * program's width for it, convert that width to glyph space and compare it with the expected
 * value. A match returns 0. On a mismatch with strict widths off the program is left alone and the
 * result is 2. On a mismatch with strict widths on, the expected width is written back into the
 * program and the result is 1. checkWidthSilently differs from checkWidth only by not logging.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphs;

import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontApi;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

class GlyphWidthChecker implements GlyphWidthRule {
    private final Frame context;
    private final TrueTypeFontProgram font;
    private final String fontName;

    public GlyphWidthChecker(Frame context, TrueTypeFontProgram font, String fontName) {
        this.context = context;
        this.font = font;
        this.fontName = fontName;
    }

    @Override
    public final byte checkWidth(GlyphId glyph, double expected) {
        // Only glyph ids that convert to LongObject carry an index this checker can read. Any
        // other kind throws CssException naming the owner font.
        final LongObject longWrapper = TypeConverter.convert(glyph, LongObject.class);
        if (longWrapper == null) {
            throw new CssException(StringHelper
                .format("Incorrect glyph passed for glyph width checking at font '{0}'",
                    new Object[]{context.getOwner().getFont().getFontName()}));
        }
        // The starting value 1 is the result kept when the strict branch changes the program.
        byte res = (byte) 1;
        final double actual = GlyphMetrics2.toGlyphSpace(
            GlyphMetrics2.getType1Width(font, (int) longWrapper.getValue()), font);
        if (GlyphMetrics2.isNear(expected, actual)) {
            res = 0;
        } else {
            // The log entry is written before the strict setting decides the outcome, so every
            // mismatch is logged.
            context.getPage().log("Error", fontName, context.getOwner().getFont().getDocumentName(),
                context.getIndex(), StringHelper
                    .format("Width information for glyphs is inconsistent in embedded font '{0}'",
                        new Object[]{context.getOwner().getFont().getEmbeddedName()}), true);
            if (!context.getResources().isStrictWidths()) {
                res = 2;
            } else {
                // Expected is converted back from glyph space so the stored value is in the
                // program's own units. Result 1 tells callers that the program itself now differs.
                FontApi.setFontValue(
                    font, (int) longWrapper.getValue(), GlyphMetrics2.fromGlyphSpace(expected, font));
            }
        }
        return res;
    }

    @Override
    public final byte checkWidthSilently(GlyphId glyph, double expected) {
        LongObject l = TypeConverter.convert(glyph, LongObject.class);
        if (l == null) {
            throw new CssException(StringHelper
                .format("Incorrect glyph passed for glyph width checking at font '{0}'",
                    new Object[]{context.getOwner().getFont().getFontName()}));
        }
        byte res = (byte) 1;
        final double actual = GlyphMetrics2.toGlyphSpace(
            GlyphMetrics2.getType1Width(font, (int) l.getValue()), font);
        if (GlyphMetrics2.isNear(expected, actual)) {
            res = 0;
        } else {
            if (!context.getResources().isStrictWidths()) {
                res = 2;
            } else {
                FontApi.setFontValue(
                    font, (int) l.getValue(), GlyphMetrics2.fromGlyphSpace(expected, font));
            }
        }
        return res;
    }
}
