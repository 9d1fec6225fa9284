/*
 * Shared steps for copying the glyphs a frame's cache keys refer to out of a TrueType font program
 * into a fresh target font, then naming, registering and sizing that font. buildMapping resolves
 * each key to a source glyph id and character code and maps the glyph into the target font.
 * applyMapping names the target font and attaches it to the frame's fonts, and applyWidths writes
 * a width for each new glyph id. All three steps share a GlyphMapping whose arrays are parallel
 * and follow cache key order, so they must run in that order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.internal.pdfa.CacheKey;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.SimpleFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.metrics.FontFactory;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.GlyphMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.GlyphWidthRule;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontUtils;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.utils.Operators;

abstract class GlyphMapperBase implements Applier {

    protected Frame fontEncoding;

    public GlyphMapperBase(Frame fontEncoding) {
        this.fontEncoding = fontEncoding;
    }

    @Override
    public abstract void apply();

    protected static GlyphMapping buildMapping(FontObject baseFont, TrueTypeFontProgram fontProgram, Frame fontEncoding) {
        GlyphId[] glyphs = new GlyphId[fontEncoding.getOwner().getCacheKeys().length];
        char[] targetCodes = new char[glyphs.length];
        for (int i = 0; i < fontEncoding.getOwner().getCacheKeys().length; i++) {
            CacheKey key = fontEncoding.getOwner().getCacheKeys()[i];
            // Keys whose tag WidthFixer reports as assigned get their tag replaced by the CMap
            // lookup of the key's primary id, and the key itself is modified in place.
            if (WidthFixer.isAssigned(key.getTag())) {
                key.setTag(baseFont.getCMap().getGlyphId((int)key.getPrimaryId()));
            }

            glyphs[i] = key.getTag();
            targetCodes[i] = key.getCode();
            // A zero code means the key carries no code, so the code is taken from the source
            // program's glyph-to-code data for that glyph.
            if (key.getCode() == (char)0) {
                targetCodes[i] = (char) (int) fontProgram.getGlyphSource().getCharCode(glyphs[i]);
            }
        }

        TrueTypeFontProgram targetFont = WidthFixer.createTargetFont(baseFont);
        LongObject[] gids = new LongObject[glyphs.length];
        for (int i = 0; i < glyphs.length; i++) {
            GraphicsElement glyph = fontProgram.getGlyphsLoader().getGlyphElement(glyphs[i]);
            // Glyphs the source loader cannot supply map to id zero and get no char code entry in
            // the target font.
            if (glyph == null) {
                gids[i] = LongObject.getZero();
            } else {
                int newGlyphId = FontUtils.mapGlyph(targetFont, glyph);
                targetFont.getGlyphSource().mapCharCode(newGlyphId, targetCodes[i]);
                // Only the low 16 bits of the new id are kept, so an id of 0x12345 would be stored
                // as 0x2345.
                gids[i] = new LongObject(newGlyphId & 0xffff);
            }
        }

        return new GlyphMapping(fontProgram, targetFont, glyphs, targetCodes, gids);
    }

    protected static void applyMapping(GlyphMapping glyphMapping, Frame fontEncoding) {
        // Builds the target font's name from the base font name with a subset prefix added,
        // escaped before it becomes a PDF name.
        PdfName fontName = PdfObjectFactory.createName(PdfObjectFactory.escapeString(PdfFont.addSubsetPrefix(fontEncoding.getOwner().getFontObject().getBaseFontName())));
        FontUtils.setFontName((FontProgram) glyphMapping.targetFont, fontName.getValue());

        WidthFixer.applyTo(fontEncoding, glyphMapping.targetFont);
        fontEncoding.getOwner().getFont().addResource(fontName, true);
        ((CidFont2)fontEncoding.getOwner().getFont().getFontEntry()).addResource(fontName, true);
    }

    /**
     * newGids and newCodes must be parallel and of equal length, as buildMapping produces them.
     */
    protected final void applyWidths(SimpleFont font, LongObject[] newGids, char[] newCodes, BaseFont baseFont) {
        boolean requireGlyphWidthFix = false;
        GlyphWidthRule encoder = null;
        FontDictionary metrics = null;
        byte metricsDestination = 0;
        byte[] tmpInt = {0};
        CMapTable cidToGidMap = GlyphMetrics2.findFontProgram(font, tmpInt);
        metricsDestination = tmpInt[0];
        if (cidToGidMap != null) {
            metrics = GlyphMetrics2.loadFont(cidToGidMap, metricsDestination);
            if (metrics != null) {
                // encoder is only created alongside a loaded metrics object, so whenever
                // requireGlyphWidthFix is true, encoder is non-null.
                requireGlyphWidthFix = GlyphMetrics2.hasCompatibleFlags(metrics);
                encoder = FontFactory.createEncoder(metrics, fontEncoding, "");
            }
        }

        if (requireGlyphWidthFix) {
            boolean widthFixed = false;
            for (int i = 0; i < newGids.length; i++) {
                widthFixed = applyGlyphWidth(font, baseFont, newGids[i], newCodes[i], encoder, widthFixed);
            }

            if (widthFixed) {
                fontEncoding.getResources().getFontCache().put(Operators.as(font, CidFont2.class), metrics);
            }
        } else {
            for (int i = 0; i < newGids.length; i++) {
                // For CIDFontType2 fonts with glyph ranges, each new glyph id is added as a range
                // holding that single id.
                if ((font.getGlyphRanges() != null) && ("CIDFontType2".equals(font.getSubtype().getName()))) {
                    font.getGlyphRanges().setRange((int) newGids[i].getValue() & 0xffff, (int)(newGids[i].getValue() & 0xFFFFL));
                }

                double newWidth = GlyphMetrics2.toGlyphSpace(font.getFontDictionary().getCharMetrics().getWidthOf(newGids[i]), font.getFontDictionary());
                font.getWidths().setWidth((int) newGids[i].getValue(), newWidth);
            }
        }
    }

    /**
     * Sets the width of one new glyph and returns widthFixed, which turns true when the encoder
     * returns 1 and never turns back to false.
     */
    private static boolean applyGlyphWidth(SimpleFont font, BaseFont baseFont, LongObject newGid, char newCode, GlyphWidthRule encoder, boolean widthFixed) {
        if ((font.getGlyphRanges() != null) && ("CIDFontType2".equals(font.getSubtype().getName()))) {
            final int value = (int) (newGid.getValue() & 0xFFFFL) & 0xFFFF;
            final int gid = value & 0xFFFF;
            font.getGlyphRanges().setRange(gid,gid);
        }

        if (GlyphMetrics2.isInCharRange(baseFont, newCode)) {
            GenericList<PdfObject> widthList = getWidths(baseFont);
            // The base font's width list is indexed from its first char, so with first char 32 the
            // code 65 reads entry 33; with no list the width is 0.
            double originalWidth = (widthList != null) ? widthList.get_Item(newCode - baseFont.getFirstChar()).toNumber().getDouble() : 0;
            // Widths within 0.1 of zero are written as they are and skip the encoder, leaving
            // widthFixed unchanged.
            if (DoubleComparer.isNear(originalWidth, 0, 0.1)) {
                font.getWidths().setWidth((int) newGid.getValue(), originalWidth);
                return widthFixed;
            }

            byte result = encoder.apply(newGid, originalWidth);
            if (!widthFixed && (result == 1)) {
                widthFixed = true;
            }

            font.getWidths().setWidth((int) newGid.getValue(), originalWidth);
        } else {
            // Codes outside the base font's char range fall back to the char metrics width, as in
            // the branch where requireGlyphWidthFix is false.
            double newWidth = GlyphMetrics2.toGlyphSpace(font.getFontDictionary().getCharMetrics().getWidthOf(newGid), font.getFontDictionary());
            font.getWidths().setWidth((int) newGid.getValue(), newWidth);
        }

        return widthFixed;
    }

    /**
     * Prefers the base font's own width list. For a Type0 font without one, it uses the average
     * width list from the descendant font's file stream, and otherwise it returns null.
     */
    private static GenericList<PdfObject> getWidths(BaseFont baseFont) {
        if (baseFont.getWidthList() != null) {
            return baseFont.getWidthList();
        } else {
            Type0Font type0Font = Operators.as(baseFont, Type0Font.class);
            if ((type0Font != null) && (type0Font.getDescendantFont() != null) && (type0Font.getDescendantFont().getFontFileStream() != null)) {
                return type0Font.getDescendantFont().getFontFileStream().getAverageWidth();
            } else {
                return null;
            }
        }
    }

    /**
     * Result of buildMapping: glyphNames holds the source glyph ids, chars the character codes and
     * glyphs the new ids in the target font, all indexed by cache key position.
     */
    protected static class GlyphMapping {

        protected TrueTypeFontProgram originalFont;
        protected TrueTypeFontProgram targetFont;
        protected GlyphId[] glyphNames;
        protected char[] chars;
        protected LongObject[] glyphs;

        public GlyphMapping(TrueTypeFontProgram originalFont, TrueTypeFontProgram targetFont, GlyphId[] glyphNames, char[] chars, LongObject[] glyphs) {
            this.originalFont = originalFont;
            this.targetFont = targetFont;
            this.glyphNames = glyphNames;
            this.chars = chars;
            this.glyphs = glyphs;
        }
    }
}
