/*
 * Maps the three background clipping keywords to the codes 0 to 2 and back: tryParse lowercases
 * the text, finds its position in the keyword table and writes the matching code into value[0],
 * while keywordAt turns a code back into its keyword.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Converter for the background clipping keyword.
 */
public class BackgroundClip extends KeywordConverter {

    /**
     * Table order fixes the index that tryParse switches on; here the index and the code are the
     * same, so content-box is 0 in both directions.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "content-box",
            "padding-box",
            "border-box");

    /* (non-Javadoc)
     * @see KeywordConverter#keywordAt(int value)
     */
    @Override
    public String keywordAt(int value) {
        switch (value) {
            case 0:
                return "content-box";
            case 1:
                return "padding-box";
            case 2:
                return "border-box";
        }

        throw new ArgumentException("value");
    }

    /* (non-Javadoc)
     * @see KeywordConverter#tryParse(String text, int[] value)
     */
    @Override
    public boolean tryParse(String text, int[] value) {
        // Lowercasing first makes the lookup case-insensitive, so Border-Box yields 2.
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
            default:
                // An unlisted keyword throws, so this method never returns false.
                throw new ArgumentException("value");
        }
    }
}
