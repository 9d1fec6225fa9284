/*
 * Checks glyph widths for an embedded Type0 font whose descendant is CIDFontType0;
 * FontFactory.createCidFont builds this check only for that case. checkGlyphWidths reads the
 * descendant's width array into entries keyed by glyph code. It then compares each entry with the
 * normalized width from the embedded OpenType program for every glyph the page uses, and reports
 * each mismatch. When repair is on, it sorts mismatches and missing widths into single entries,
 * ranges grouped by width, and missing glyphs. It then hands these to the inherited
 * writeWidthTable to rebuild the width array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphs;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFontBase;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.chars.WidthFixer;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.CacheKey;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;

/**
 * The True Type Width check.
 */
class TrueTypeWidthCheck extends FontWidthsBuilder {
    /**
     * Instantiates a new True Type Width check.
     *
     * @param frame     the frame
     * @param checkName the check name
     */
    public TrueTypeWidthCheck(Frame frame, String checkName) {
        super(frame, checkName);
    }

    /**
     * Check glyph widths.
     */
    @Override
    public void checkGlyphWidths() {
        // No type test is needed here, because the factory creates this check only after
        // confirming a Type0 font with a descendant.
        Type0Font type0Font = TypeConverter.cast(checkContext.getFontEntry().getFont(), Type0Font.class);
        CidFontBase cidFontBase = type0Font.getDescendantFont();
        FontDictionary fontDictionary = checkContext.getFontEntry().getFontDictionary();
        // Only an OpenType program gives metrics to compare against, so any other program ends the
        // check silently.
        if (fontDictionary == null || !TypeConverter.isInstance(fontDictionary, OpenTypeFont.class)) {
            return;
        }
        PdfObjectList widths = cidFontBase.getFontFileStream();
        // With no width array there is nothing to compare. The check reports once, lets WidthFixer
        // rebuild the widths if repair is on, and stops.
        if (widths == null) {
            checkContext.getReporter().report("Error", checkName, type0Font.getObjectId(), checkContext.getSource(),
                    StringHelper.format("Width information for glyphs is absent in embedded font '{0}'",
                            cidFontBase.getBaseFont()), true);
            if (checkContext.getOptions().isRepairEnabled()) {
                WidthFixer.fixWidths(checkContext, type0Font, fontDictionary, checkName);
            }
            return;
        }
        // Maps each glyph code in the width array to its entry, which may be a single width or a
        // range that shares one width.
        Dictionary2<Long, GlyphEntry> glyphEntries = collectGlyphEntries(widths);
        Dictionary2<Long, GlyphEntry> glyphMissingWidths = new Dictionary2<Long, GlyphEntry>();
        GenericList<GlyphEntry> glyphsForRepair = new GenericList<GlyphEntry>();
        Dictionary2<Long, GenericList<GlyphRange>> glyphsForRepairWithRange = new Dictionary2<Long, GenericList<GlyphRange>>();
        for (final CacheKey cacheKey : checkContext.getFontEntry().getCacheKeys()) {
            if (glyphEntries.containsKey(cacheKey.getSecondaryId())) {
                double fontWidth = GlyphMetrics2.getNormalizedWidth(TypeConverter.cast(fontDictionary, OpenTypeFont.class), cacheKey.getSecondaryId());
                // A font width within 0.1 of -1 means the program gives no usable width, so that
                // glyph is neither reported nor repaired.
                if (DoubleComparer.isEqualWithin(fontWidth, -1, 0.1)) {
                    continue;
                }
                if (GlyphMetrics2.isNear(glyphEntries.get_Item(cacheKey.getSecondaryId()).getWidth(), fontWidth)) {
                    continue;
                }
                // The report is made once for each mismatched glyph, so several bad glyphs give
                // several reports.
                checkContext.getReporter().report("Error", checkName, type0Font.getObjectId(), checkContext.getSource(),
                        StringHelper.format("Width information for glyphs is inconsistent in embedded font '{0}'", cidFontBase.getBaseFont()), true);
                if (!checkContext.getOptions().isRepairEnabled()) {
                    continue;
                }
                // Entries in state 0 are repaired one by one. Any other state is treated as a
                // GlyphRange, and a copy carries the corrected width.
                if (glyphEntries.get_Item(cacheKey.getSecondaryId()).getState() == 0) {
                    glyphEntries.get_Item(cacheKey.getSecondaryId()).setAdjustment(fontWidth);
                    glyphEntries.get_Item(cacheKey.getSecondaryId()).setCode(cacheKey.getSecondaryId());
                    glyphsForRepair.addItem(glyphEntries.get_Item(cacheKey.getSecondaryId()));
                } else {
                    GlyphRange repairedGlyphRange = new GlyphRange(TypeConverter.cast(
                            glyphEntries.get_Item(cacheKey.getSecondaryId()), GlyphRange.class).range);
                    repairedGlyphRange.setCode(cacheKey.getSecondaryId());
                    repairedGlyphRange.setAdjustment(fontWidth);
                    // Ranges are grouped by their width cast to long, which truncates. For
                    // example, ranges of width 500 and 500.4 both fall under key 500.
                    if (!glyphsForRepairWithRange.containsKey((long) repairedGlyphRange.range.width)) {
                        glyphsForRepairWithRange.addItem((long) repairedGlyphRange.range.width,
                                new GenericList<GlyphRange>());
                    }
                    glyphsForRepairWithRange.get_Item((long) repairedGlyphRange.range.width).addItem(repairedGlyphRange);
                }
            } else {
                // Glyphs missing from the width array are handed to readGlyphWidth, which collects
                // them in glyphMissingWidths for the rewrite.
                readGlyphWidth(cacheKey.getSecondaryId(), glyphMissingWidths, cidFontBase, fontDictionary, type0Font);
            }
        }
        // In fatal mode, mismatches are reported but the width array is never rewritten, even when
        // repairs were collected.
        if (checkContext.getOptions().isFatal()) {
            return;
        }
        // The width array is rewritten only if at least one of the three collections has something
        // to fix.
        if (glyphsForRepair.size() != 0 || glyphsForRepairWithRange.size() != 0 || glyphMissingWidths.size() != 0) {
            writeWidthTable(glyphsForRepair, glyphsForRepairWithRange, glyphMissingWidths,
                    widths, TypeConverter.cast(cidFontBase, CidFont2.class));
        }
    }
}
