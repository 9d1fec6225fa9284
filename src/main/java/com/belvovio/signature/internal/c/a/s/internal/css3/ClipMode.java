/*
 * Converts the clip mode keywords crop, cross and none to the codes 0, 1 and 2 and back: tryParse
 * looks the lowercased text up in the keyword table and keywordAt switches on the code.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Converter for the clip mode keyword.
 */
public class ClipMode extends KeywordConverter {

    /**
     * Each keyword's table position is also its code, so keeping this order in step with both
     * switches keeps parsing and keywordAt inverse to each other.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "crop",
            "cross",
            "none");

    /* (non-Javadoc)
     * @see KeywordConverter#keywordAt(int value)
     */
    @Override
    public String keywordAt(int value) {
        switch (value) {
            case 0:
                return "crop";
            case 1:
                return "cross";
            case 2:
                return "none";
        }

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
            default:
                // Unknown text ends here with an exception, so true is the only value this method
                // returns.
                throw new ArgumentException("value");
        }
    }
}
