/*
 * Compares a font's widths array with the glyph widths of its embedded Type 1 program and
 * reconciles the two. Each nonzero width entry is mapped through its character code to a glyph,
 * and each glyph is checked once by the rule that FontFactory builds for the program. The rule's
 * result code picks the action for that glyph. A result of 1 for any glyph marks the program as
 * changed, and only that state makes WidthFixer rebuild the font after the loop.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphs;

import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.chars.WidthFixer;

class FontWidthValidator extends FontCheckTask {
    public FontWidthValidator(Frame context, String fontName) {
        super(context, fontName);
    }

    @Override
    public void checkGlyphWidths() {
        final BaseFont baseFont = TypeConverter.convert(context.getOwner().getFont(), BaseFont.class);
        // Integer.MIN_VALUE for the first or last character counts as unset. Without a program, a
        // widths array or both bounds there is nothing to compare, so the method returns with no
        // changes.
        if (baseFont == null || baseFont.getFontProgram() == null || baseFont.getWidths() == null ||
            baseFont.getFirstChar() == Integer.MIN_VALUE ||
            baseFont.getLastChar() == Integer.MIN_VALUE) {
            return;
        }
        if (!TypeConverter.isType(baseFont.getFontProgram(), Type1Font.class)) {
            return;
        }

        final GenericList<GlyphId> checkedGlyphs = new GenericList<GlyphId>();
        int fontFixState = 0;
        final GlyphWidthRule fontEncoder =
            FontFactory.createEncoder(baseFont.getFontProgram(), context, fontName);

        // Entry i describes character code firstChar + i, so with firstChar 32 the entry at index
        // 1 is checked against the glyph for code 33. The loop is bounded by the array size, not
        // by lastChar.
        for (int i = 0; i < baseFont.getWidths().size(); i++) {
            final double expected = ((PdfObject) baseFont.getWidths().get_Item(i)).getNumber().getValue();
            if (DoubleComparer.isNear(expected, 0d, 0.1)) {
                continue;
            }

            final GlyphId glyph = baseFont.getFontProgram().getGlyphSource()
                .getGlyphIndex((char) (baseFont.getFirstChar() + i));
            // Several codes can map to one glyph, and only the first entry met for a glyph is
            // checked.
            if (glyph == null || checkedGlyphs.containsItem(glyph)) {
                continue;
            }

            checkedGlyphs.addItem(glyph);
            final byte widthCategory = fontEncoder.checkWidth(glyph, expected);
            switch (widthCategory) {
                case 0:
                    //no action required
                    break;
                case 1:
                    //font program widths were changed, the font has to be rebuilt
                    fontFixState = 1;
                    break;
                // Any other result measures the glyph directly. A measured width within 0.1 of -1
                // is not compared, and the array entry takes the measured width only when strict
                // widths are on.
                default:
                    double actual = GlyphMetrics2.getGlyphWidth(baseFont.getFontProgram(), glyph);
                    if (!DoubleComparer.isNear(actual, -1.0, 0.1)
                        && !GlyphMetrics2.isNear(expected, actual)) {
                        if (context.getResources().isStrictWidths()) {
                            ((PdfObject) baseFont.getWidths().get_Item(i)).getNumber().setValue(actual);
                            // A 1 set earlier is kept, so a later array change cannot cancel a
                            // pending rebuild.
                            fontFixState = fontFixState == 1 ? 1 : 2;
                        }
                    }
                    break;
            }
        }

        if (fontFixState == 1) {
            WidthFixer.fix(baseFont, baseFont.getFontProgram(), context);
        }
    }
}
