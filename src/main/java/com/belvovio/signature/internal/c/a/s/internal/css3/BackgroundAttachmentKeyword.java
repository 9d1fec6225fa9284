/*
 * Maps attachment codes 0 and 1 to the keywords scroll and fixed and parses them back, with each
 * code equal to the keyword's index in the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class BackgroundAttachmentKeyword extends KeywordConverter {
    /**
     * The order must stay scroll, then fixed, because tryParse turns the index straight into the
     * code.
     */
    private static final KeywordTable keywords = new KeywordTable("scroll", "fixed");
    @Override
    public String toKeyword(int attachment) {
        switch (attachment) {
            case 0:
                return "scroll";
            case 1:
                return "fixed";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String textValue, int[] outResult) {
        // The token passes through StringHelper.normalize before lookup: "fixed" sits at index 1
        // and stores 1 in outResult[0], the only slot written.
        switch (keywords.indexOf(StringHelper.normalize(textValue))) {
            case 0:
                outResult[0] = 0;
                return true;
            case 1:
                outResult[0] = 1;
                return true;
            default:
                // Any other keyword throws ArgumentException, so this method never returns false.
                throw new ArgumentException("value");
        }
    }
}
