/*
 * Converts visibility keywords to codes and back. The table lists collapse, hidden and visible
 * alphabetically, while the codes are visible 0, hidden 1 and collapse 2, so tryParse reverses the
 * position and keywordAt maps the code back.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Converter for the visibility mode keyword.
 */
public class VisibilityKeyword extends KeywordConverter {

    /**
     * Positions here run opposite to the codes, so a code equals 2 minus the position; hidden sits
     * in the middle and keeps 1.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "collapse",
            "hidden",
            "visible");

    /* (non-Javadoc)
     * @see KeywordConverter#keywordAt(int value)
     */
    @Override
    public String keywordAt(int value) {
        switch (value) {
            case 0:
                return "visible";
            case 1:
                return "hidden";
            case 2:
                return "collapse";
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
                value[0] = 2;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 0;
                return true;
            default:
                // Text outside the three keywords throws.
                throw new ArgumentException("value");
        }
    }
}
