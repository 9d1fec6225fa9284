/*
 * Turns the five position keywords into codes and back. The keyword table is alphabetical, while
 * the codes run left, right, top, bottom, center from 0 to 4, so tryParse remaps each table index
 * and keywordAt undoes that remapping.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Converter for the position keyword.
 */
public class PositionKeyword extends KeywordConverter {

    /**
     * Entries are alphabetical, so these positions are the tryParse case labels, not the codes.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "bottom",
            "center",
            "left",
            "right",
            "top");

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
                return "top";
            case 3:
                return "bottom";
            case 4:
                return "center";
        }

        throw new ArgumentException("value");
    }

    /* (non-Javadoc)
     * @see KeywordConverter#tryParse(String text, int[] value)
     */
    @Override
    public boolean tryParse(String text, int[] value) {
        // For example, Top lowercases to top at position 4, which is stored as code 2, and
        // keywordAt(2) returns top.
        switch (keywords.indexOf(StringHelper.toLower(text))) {
            case 0:
                value[0] = 3;
                return true;
            case 1:
                value[0] = 4;
                return true;
            case 2:
                value[0] = 0;
                return true;
            case 3:
                value[0] = 1;
                return true;
            case 4:
                value[0] = 2;
                return true;
            default:
                // Any other text throws.
                throw new ArgumentException("value");
        }
    }
}
