/*
 * Translates counter system keywords to integer codes and back. The table is alphabetical while
 * the codes follow another order, so tryParse maps each table position to its code through an
 * explicit case list, and keywordAt reverses that mapping.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Converter for the counter system keyword.
 */
public class CounterSystem extends KeywordConverter {

    /**
     * Alphabetical order here gives the positions that tryParse switches on, which are not the
     * codes; a new entry shifts every later case label in tryParse but none in keywordAt.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "additive",
            "alphabetic",
            "non-repeating",
            "numeric",
            "override",
            "repeating",
            "symbolic");

    /* (non-Javadoc)
     * @see KeywordConverter#keywordAt(int value)
     */
    @Override
    public String keywordAt(int value) {
        switch (value) {
            case 0:
                return "repeating";
            case 1:
                return "numeric";
            case 2:
                return "alphabetic";
            case 3:
                return "symbolic";
            case 4:
                return "additive";
            case 5:
                return "non-repeating";
            case 6:
                return "override";
        }

        throw new ArgumentException("value");
    }

    /* (non-Javadoc)
     * @see KeywordConverter#tryParse(String text, int[] value)
     */
    @Override
    public boolean tryParse(String text, int[] value) {
        // Example: "Numeric" lowercases to numeric at table position 3, and case 3 stores code 1,
        // which keywordAt(1) turns back into numeric.
        switch (keywords.indexOf(StringHelper.toLower(text))) {
            case 0:
                value[0] = 4;
                return true;
            case 1:
                value[0] = 2;
                return true;
            case 2:
                value[0] = 5;
                return true;
            case 3:
                value[0] = 1;
                return true;
            case 4:
                value[0] = 6;
                return true;
            case 5:
                value[0] = 0;
                return true;
            case 6:
                value[0] = 3;
                return true;
            default:
                // Unlike keywordAt, the exception here names token; no path in this method returns
                // false.
                throw new ArgumentException("token");
        }
    }
}
