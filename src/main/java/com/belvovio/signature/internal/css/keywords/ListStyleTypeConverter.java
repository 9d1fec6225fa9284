/*
 * Converts the fifteen ListStyleType values to their list-marker keywords and back. keywordOf
 * switches on the numeric value, and tryParseKeyword switches on the position of the normalized
 * text in the keyword table. The BitFlags overrides cast to ListStyleType before delegating. Both
 * switches and the table list the keywords in the same order, so value n and table index n name
 * the same keyword. Adding a style means appending it to the table and adding matching cases to
 * both switches.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.rendering.engine.core.css.cssenum.ListStyleType;
import com.belvovio.signature.internal.rendering.engine.core.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class ListStyleTypeConverter extends AbstractHandler {
    /**
     * Position in this table is the parse index: "decimal-leading-zero" is index 4 and "none" is
     * the last, index 14.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "disc",
        "circle",
        "square",
        "decimal",
        "decimal-leading-zero",
        "lower-roman",
        "upper-roman",
        "lower-greek",
        "lower-latin",
        "upper-latin",
        "armenian",
        "georgian",
        "lower-alpha",
        "upper-alpha",
        "none"
    );

    public String keywordOf(ListStyleType value) {
        // Value 12, for example, returns "lower-alpha"; a value outside 0 to 14 has no case and
        // throws.
        switch(value.getValue()) {
            case 0:
                return "disc";
            case 1:
                return "circle";
            case 2:
                return "square";
            case 3:
                return "decimal";
            case 4:
                return "decimal-leading-zero";
            case 5:
                return "lower-roman";
            case 6:
                return "upper-roman";
            case 7:
                return "lower-greek";
            case 8:
                return "lower-latin";
            case 9:
                return "upper-latin";
            case 10:
                return "armenian";
            case 11:
                return "georgian";
            case 12:
                return "lower-alpha";
            case 13:
                return "upper-alpha";
            case 14:
                return "none";
        }
        throw new ArgumentException2("value");
    }

    public boolean tryParseKeyword(String text, ListStyleType[] result) {
        // "upper-roman" is found at index 6, so case 6 stores UPPER_ROMAN in result[0] and returns
        // true; text not in the table leads to the throw with "token".
        switch (keywords.indexOf(StringUtils.normalize(text))) {
            case 0:
                result[0] = ListStyleType.DISC;
                return true;
            case 1:
                result[0] = ListStyleType.CIRCLE;
                return true;
            case 2:
                result[0] = ListStyleType.SQUARE;
                return true;
            case 3:
                result[0] = ListStyleType.DECIMAL;
                return true;
            case 4:
                result[0] = ListStyleType.DECIMAL_LEADING_ZERO;
                return true;
            case 5:
                result[0] = ListStyleType.LOWER_ROMAN;
                return true;
            case 6:
                result[0] = ListStyleType.UPPER_ROMAN;
                return true;
            case 7:
                result[0] = ListStyleType.LOWER_GREEK;
                return true;
            case 8:
                result[0] = ListStyleType.LOWER_LATIN;
                return true;
            case 9:
                result[0] = ListStyleType.UPPER_LATIN;
                return true;
            case 10:
                result[0] = ListStyleType.ARMENIAN;
                return true;
            case 11:
                result[0] = ListStyleType.GEORGIAN;
                return true;
            case 12:
                result[0] = ListStyleType.LOWER_ALPHA;
                return true;
            case 13:
                result[0] = ListStyleType.UPPER_ALPHA;
                return true;
            case 14:
                result[0] = ListStyleType.NONE;
                return true;
        }
        throw new ArgumentException2("token");
    }

    @Override
    public boolean tryParse(String text, BitFlags[] result) {
        // The caller's array must have runtime type ListStyleType[] and at least one element,
        // since tryParseKeyword writes result[0].
        return tryParseKeyword(text, (ListStyleType[]) result);
    }

    @Override
    public String toKeyword(BitFlags value) {
        // Fails with ClassCastException if value is not a ListStyleType.
        return keywordOf((ListStyleType) value);
    }
}
