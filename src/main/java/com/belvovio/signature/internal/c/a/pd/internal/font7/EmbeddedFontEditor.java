/*
 * Decides whether an already embedded font, given with its name, can carry new text. Both entry
 * points get a usability flag from FontResolver, one with a filter and one without, and hand it to
 * tryEditInternal. That method adds checks on symbolic encoding, composite fonts without a cmap,
 * and per-character ranges or widths. When any acceptance path holds it returns the stored font
 * and name unchanged. No other font is created or looked up.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font7;

import com.belvovio.signature.internal.c.a.pd.TextEditOptions;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontFilter;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.fonts4.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Edits embedded fonts.
 */
public class EmbeddedFontEditor extends FontEditorBase {

    /**
     * Handed back as is through outFont and outFontName on success.
     */
    private FontObject fontObject;
    private String fontName;

    /**
     * Initializes a new instance of the EmbeddedFontEditor class.
     *
     * @param fontObject The font object.
     * @param fontName The font name.
     */
    public EmbeddedFontEditor(FontObject fontObject, String fontName) {
        this.fontObject = fontObject;
        this.fontName = fontName;
    }

    @Override
    public boolean tryEdit(String text, ResourceDictionary resources, TextEditOptions.NoCharacterAction noCharacterAction,
            boolean shouldEmbed, boolean shouldSubset, NameObject[] fontRename, FontObject[] outFont, String[] outFontName) {
        // FontResolver may write fontRename here; tryEditInternal leaves it in place unless it
        // returns false.
        boolean canEditTextCage = FontResolver.isUsableForText(this.fontObject, text, fontRename);
        return tryEditInternal(text, resources, noCharacterAction,
                fontRename, outFont, outFontName, canEditTextCage);
    }

    @Override
    public boolean tryEditWithFilter(String text, ResourceDictionary resources, TextEditOptions.NoCharacterAction noCharacterAction,
            boolean shouldEmbed, boolean shouldSubset, FontFilter filter, NameObject[] fontRename, FontObject[] outFont, String[] outFontName) {
        // Same as tryEdit, except that the filter is given to FontResolver; shouldEmbed and
        // shouldSubset are not forwarded in either path.
        boolean canEditTextCage = FontResolver.isUsableWithFilter(this.fontObject, text, filter, fontRename);
        return tryEditInternal(text, resources, noCharacterAction,
                fontRename, outFont, outFontName, canEditTextCage);
    }

    /**
     * Internal edit implementation.
     *
     * @param text The text to be encoded with processing font.
     * @param resources The font resources where processing font placed.
     * @param noCharacterAction If there is no required character in font, what action should be taken.
     * @param fontRename Fills with font name.
     * @param outFont Read font.
     * @param outFontName Fills with font name used on document.
     * @param canEditTextCage Can edit text or not.
     * @return true if font edited; false otherwies.
     */
    private boolean tryEditInternal(String text, ResourceDictionary resources, TextEditOptions.NoCharacterAction noCharacterAction,
            NameObject[] fontRename, FontObject[] outFont, String[] outFontName, boolean canEditTextCage) {
        // fontRename is not cleared here; it keeps the FontResolver result and is reset only on
        // the false path.
        outFont[0] = null;
        outFontName[0] = null;

        // A symbolic font without standard encoding blocks the first acceptance path below.
        boolean cantEmbedText = this.fontObject.isSymbolic()
                && !this.fontObject.hasStandardEncoding();

        // A composite font with no cmap also blocks that path.
        boolean cantEncodeText = this.fontObject.isCompositeFont()
                && !this.fontObject.hasCmap();

        boolean usableText = false;

        // If the conversion gives null, all width checks are skipped and usableText stays false.
        BaseFont baseFont = TypeConverter.convert(this.fontObject, BaseFont.class);
        if (baseFont != null) {
            // Branch order: a width table uses hasNonZeroWidths; failing that, glyph widths use
            // canEncodeText with the width check; with neither, only the range check runs, and
            // only when the font has a cmap and the version is below 1.5.
            if (baseFont.getWidthTable() == null) {
                if (baseFont.getGlyphWidths() == null) {

                    double[] tmp = new double[1];
                    // 167: leading/trailing white, leading sign, decimal point and exponent allowed
                    boolean cantParseVersion = !DoubleParser.tryParse(resources.getEncryption().getHeader().getVersion(),
                            167,
                            CultureInfo2.getInvariant(), tmp);
                    // An unparsable header version becomes 1.7, so it never passes the below-1.5
                    // test. A version of "1.4" gives 1.4 and enables the range check, while "1.6"
                    // skips it.
                    double version = tmp[0];
                    if (cantParseVersion) {
                        version = 1.7;
                    }

                    if (baseFont.hasCmap() && (version < 1.5)) {
                        usableText |= canEncodeText(text, baseFont, false);
                    }
                } else {
                    usableText |= canEncodeText(text, baseFont, true);
                }
            } else {
                usableText |= hasNonZeroWidths(text, baseFont);
            }
        }

        // The && group binds tighter than ||, so it is one alternative. Empty text is always
        // accepted, and ReplaceAnyway accepts regardless of every check.
        if (canEditTextCage && !cantEmbedText && !cantEncodeText
                || StringHelper.isEqual(text, StringHelper.EMPTY)
                || usableText
                || noCharacterAction == TextEditOptions.NoCharacterAction.ReplaceAnyway) {
            outFont[0] = this.fontObject;
            outFontName[0] = fontName;

            return true;
        }

        // On refusal the rename from FontResolver is dropped so callers don't apply it.
        fontRename[0] = null;

        return false;
    }

    /**
     * Every character must lie within firstChar..lastChar. With b set, its glyph width at c minus
     * firstChar must also be non-zero; for example, with firstChar 32 the letter 'A' (65) reads
     * index 33. Symbolic FontResource or Type1 fonts must then also pass canDisplayText.
     */
    private boolean canEncodeText(String text, BaseFont baseFont, boolean b) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c < baseFont.getFirstChar())
                    || (baseFont.getLastChar() < c)) {
                return false;
            }

            int ind = c - baseFont.getFirstChar();
            if (b) {
                if (((PdfObject) baseFont.getGlyphWidths().get_Item(ind)).toNumber().getValue() == 0) {
                    return false;
                }
            }
        }

        if (TypeConverter.isOfType(baseFont, FontResource.class)
                || TypeConverter.isOfType(baseFont, Type1Font.class)) {
            if (baseFont.isSymbolic()) {
                return FontResolver.canDisplayText(baseFont.getDictionary(), text);
            }
        }

        return true;
    }

    private boolean hasNonZeroWidths(String text, BaseFont baseFont) {
        // A char map with more than 65500 entries is rejected outright, without looking at the
        // text.
        if (baseFont.getWidthTable().getCharMap().size() > 65500) {
            return false;
        }

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            GenericList<Long> widths = baseFont.getWidthTable().getCharMap().getWidths(c);

            // A character fails only when all its widths sum to zero; widths {0, 0} give 0 and
            // reject the text, while {0, 500} pass.
            int totalComp = 0;

            for (long width : widths) {
                totalComp += width;
            }

            if (totalComp == 0) {
                return false;
            }
        }

        return true;
    }
}
