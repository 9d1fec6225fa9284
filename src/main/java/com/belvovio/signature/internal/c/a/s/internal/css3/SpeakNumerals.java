/*
 * Converts the speak numerals keywords to the codes 0 to 4 and back; a keyword's position in the
 * table equals its code, so tryParse stores the lookup index directly and keywordAt returns the
 * keyword for that index.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Converter for the speak numerals keyword.
 */
public class SpeakNumerals extends KeywordConverter {

    /**
     * These five positions must stay aligned with the case labels of both switches.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "normal",
            "spell-out",
            "digits",
            "literal-punctuation",
            "no-punctuation");

    /* (non-Javadoc)
     * @see KeywordConverter#keywordAt(int value)
     */
    @Override
    public String keywordAt(int value) {
        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "spell-out";
            case 2:
                return "digits";
            case 3:
                return "literal-punctuation";
            case 4:
                return "no-punctuation";
        }

        // Codes outside 0 to 4 throw.
        throw new ArgumentException("value");
    }

    /* (non-Javadoc)
     * @see KeywordConverter#tryParse(String text, int[] value)
     */
    @Override
    public boolean tryParse(String text, int[] value) {
        // Lookup is done on the lowercased text, so Spell-Out parses to 1.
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
            default:
                // The exception here names token, while keywordAt names value; no branch returns
                // false.
                throw new ArgumentException("token");
        }
    }
}
