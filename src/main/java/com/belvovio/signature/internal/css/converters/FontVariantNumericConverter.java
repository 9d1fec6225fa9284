/*
 * Maps font-variant-numeric keywords to and from FontVariantNumeric values. toCss turns the
 * value's numeric code into its keyword. parse lowercases the text, looks up its position in the
 * keywords map and stores the matching constant in slot 0 of the caller's array, returning whether
 * a keyword matched. Both directions use the same numbering, from 0 for "normal" to 8 for
 * "slashed-zero".
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.markup.style.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.markup.style.internal.enums2.FontVariantNumeric;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class FontVariantNumericConverter extends KeywordConverter<FontVariantNumeric> {
    @Override
    public String toCss(FontVariantNumeric value) {
        // Code 0 ("normal") is handled after the others. The order of case labels does not affect
        // which one is chosen. Codes outside 0..8 throw ArgumentException.
        switch (value.getValue()) {
            case 1:
                return "lining-nums";
            case 2:
                return "oldstyle-nums";
            case 3:
                return "proportional-nums";
            case 4:
                return "tabular-nums";
            case 5:
                return "diagonal-fractions";
            case 6:
                return "stacked-fractions";
            case 7:
                return "ordinal";
            case 8:
                return "slashed-zero";
            case 0:
                return "normal";
            default:
                throw new ArgumentException("value");

        }
    }

    /**
     * "normal" comes first here, so each position equals the code toCss uses for the same keyword.
     * For example, "ordinal" is at position 7 and is code 7.
     */
    private static final StringIndexMap keywords = new StringIndexMap("normal", "lining-nums", "oldstyle-nums",
            "proportional-nums", "tabular-nums", "diagonal-fractions", "stacked-fractions", "ordinal", "slashed-zero");

    @Override
    public boolean parse(String keyword, FontVariantNumeric[] value) {
        // The value array is an out parameter and must have at least one element. For example,
        // "Tabular-Nums" lowercases to "tabular-nums" at position 4, so TABULAR_NUMS is stored.
        switch (keywords.indexOf(StringFormatter.toLower(keyword))) {
            case 0:
                value[0] = FontVariantNumeric.NORMAL;
                return true;
            case 1:
                value[0] = FontVariantNumeric.LINING_NUMS;
                return true;
            case 2:
                value[0] = FontVariantNumeric.OLDSTYLE_NUMS;
                return true;
            case 3:
                value[0] = FontVariantNumeric.PROPORTIONAL_NUMS;
                return true;
            case 4:
                value[0] = FontVariantNumeric.TABULAR_NUMS;
                return true;
            case 5:
                value[0] = FontVariantNumeric.DIAGONAL_FRACTIONS;
                return true;
            case 6:
                value[0] = FontVariantNumeric.STACKED_FRACTIONS;
                return true;
            case 7:
                value[0] = FontVariantNumeric.ORDINAL;
                return true;
            case 8:
                value[0] = FontVariantNumeric.SLASHED_ZERO;
                return true;

            // On a miss, the out slot is not written and false tells the caller that the keyword
            // was not recognised.
            default:
                return false;
        }
    }
}
