/*
 * Converts the text align keywords to codes and back. The table is alphabetical, but the codes are
 * left 0, right 1, center 2 and justify 3, so tryParse remaps the table index and keywordAt
 * reverses it.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Converter for the text align keyword.
 */
public class TextAlign extends KeywordConverter {

    /**
     * These alphabetical positions serve only as the tryParse case labels; they are not the stored
     * codes.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "center",
            "justify",
            "left",
            "right");

    /* (non-Javadoc)
     * @see KeywordConverter#keywordAt(int value)
     */
    @Override
    public String keywordAt(int value) {
        switch (value) {
            case 0:
                return "left";
            case 1:
                return "right";
            case 2:
                return "center";
            case 3:
                return "justify";
        }

        throw new ArgumentException("value");
    }

    /* (non-Javadoc)
     * @see KeywordConverter#tryParse(String text, int[] value)
     */
    @Override
    public boolean tryParse(String text, int[] value) {
        // Example: Justify lowercases to justify at position 1 and is stored as code 3, which
        // keywordAt(3) prints as justify.
        switch (keywords.indexOf(StringHelper.toLower(text))) {
            case 0:
                value[0] = 2;
                return true;
            case 1:
                value[0] = 3;
                return true;
            case 2:
                value[0] = 0;
                return true;
            case 3:
                value[0] = 1;
                return true;
            default:
                // Unknown keywords throw.
                throw new ArgumentException("value");
        }
    }
}
