/*
 * Converts the ten east asian font variant keywords, from normal through ruby, into the codes 0 to
 * 9 and back. tryParse lowercases the text, takes its position in the keyword table and stores
 * that position as the code in value[0]; keywordAt switches on the code and returns the same
 * keyword, so the two methods are inverse for every listed keyword.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Converter for the east asian font variant keyword.
 */
public class FontVariantEastAsian extends KeywordConverter {

    /**
     * The position of each entry here equals its code and its case label in keywordAt, so
     * inserting a keyword in the middle of the list means renumbering the later cases in both
     * switches.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "normal",
            "jis78",
            "jis83",
            "jis90",
            "jis04",
            "simplified",
            "traditional",
            "full-width",
            "proportional-width",
            "ruby");

    /* (non-Javadoc)
     * @see KeywordConverter#keywordAt(int value)
     */
    @Override
    public String keywordAt(int value) {
        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "jis78";
            case 2:
                return "jis83";
            case 3:
                return "jis90";
            case 4:
                return "jis04";
            case 5:
                return "simplified";
            case 6:
                return "traditional";
            case 7:
                return "full-width";
            case 8:
                return "proportional-width";
            case 9:
                return "ruby";
        }

        // A code below 0 or above 9 throws rather than yielding a default keyword.
        throw new ArgumentException("value");
    }

    /* (non-Javadoc)
     * @see KeywordConverter#tryParse(String text, int[] value)
     */
    @Override
    public boolean tryParse(String text, int[] value) {
        switch (keywords.indexOf(StringHelper.toLower(text))) {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 2;
                return true;
            case 3:
                value[0] = 3;
                return true;
            case 4:
                value[0] = 4;
                return true;
            case 5:
                value[0] = 5;
                return true;
            case 6:
                value[0] = 6;
                return true;
            case 7:
                value[0] = 7;
                return true;
            case 8:
                value[0] = 8;
                return true;
            case 9:
                value[0] = 9;
                return true;
            default:
                // Unmatched text throws before value[0] is written, so the caller's array keeps
                // its previous content.
                throw new ArgumentException("value");
        }
    }
}
