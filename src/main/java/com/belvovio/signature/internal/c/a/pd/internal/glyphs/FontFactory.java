package com.belvovio.signature.internal.c.a.pd.internal.glyphs;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefTable;

/**
 * The Font Factory class.
 */
public class FontFactory {

    /**
     * The switch cases in this class are positions in this list: 0 Type0, 1 Type1, 3 TrueType, 4
     * CIDFontType0, 5 CIDFontType2. Reordering or inserting names changes which check is created.
     */
    private static final ElementTagIndex SUBTYPE_INDEX = new ElementTagIndex(
            "Type0", "Type1", "Type3", "TrueType", "CIDFontType0", "CIDFontType2");

    /**
     * Creates a new instance of FontCheck.
     *
     * @param frame     the frame
     * @param checkName the check name
     * @return the font check, or null if the font is not checked
     */
    public static FontCheck createFont(Frame frame, String checkName) {
        // Fonts that are not embedded get no check.
        if (!frame.getFontEntry().getFont().isEmbedded()) {
            return null;
        }
        int typeIndex = FontFactory.SUBTYPE_INDEX.indexOf(frame.getFontEntry().getFont().getSubtype().getName());
        // Type3 and any subtype name not in the list fall to default and get no check.
        switch (typeIndex) {
            case 0:
                return FontFactory.createCidFont(frame, checkName);
            case 1:
                // This matches the OpenTypeFont cast in Type1WidthCheck, which would otherwise
                // silently do nothing.
                return TypeConverter.isInstance(frame.getFontEntry().getFontDictionary(), OpenTypeFont.class)
                        ? new Type1WidthCheck(frame, checkName) : null;
            case 3:
                return new GlyphWidthCorrector(frame, checkName);
            default:
                return null;
        }
    }

    private static FontCheck createCidFont(Frame frame, String checkName) {
        Type0Font font = TypeConverter.cast(frame.getFontEntry().getFont(), (Type0Font.class));
        if (font == null || font.getDescendantFont() == null) {
            return null;
        }
        // The descendant's subtype decides the check. Case 4 is CIDFontType0 and case 5 is
        // CIDFontType2.
        switch (FontFactory.SUBTYPE_INDEX.indexOf(font.getDescendantFont().getSubtype().getName())) {
            case 4:
                return new TrueTypeWidthCheck(frame, checkName);
            case 5:
                return new EmbeddedFontWidthCorrector(frame, checkName);
            default:
                return null;
        }
    }

    /**
     * Create glyph checker.
     *
     * @param fontProgram the font program
     * @param frame the frame
     * @param fontName the font name
     * @return the glyph width rule
     */
    public static GlyphWidthRule createEncoder(FontDictionary fontProgram, Frame frame, String fontName) {
        // TrueTypeFontProgram is tested first, so a program matching both types gets
        // TrueTypeFontCheck.
        if (TypeConverter.isInstance(fontProgram, TrueTypeFontProgram.class)) {
            return new TrueTypeFontCheck(frame, TypeConverter.cast(fontProgram, TrueTypeFontProgram.class), fontName);
        } else if (TypeConverter.isInstance(fontProgram, OpenTypeFont.class)) {
            return new FontMetricsProvider(frame, TypeConverter.cast(fontProgram, OpenTypeFont.class), fontName);
        }
        // A rule object is always returned, never null.
        return new NullGlyphWidthRule();
    }

    /**
     * Create content writer.
     *
     * @param xrefTable the xref table
     * @return the content writer
     */
    public static ContentWriter createWriter(XRefTable xrefTable) {
        return new FontFileWriter(xrefTable);
    }
}
