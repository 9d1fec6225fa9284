/*
 * Converts visible, hidden, scroll and auto to codes 0 to 3. The table is ordered auto, hidden,
 * scroll, visible, so only its first and last entries swap when parsing.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class HtmlTokenizer extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("auto", "hidden", "scroll", "visible");

    @Override
    public String format(int value) {

        switch (value) {
            case 0:
                return "visible";
            case 1:
                return "hidden";
            case 2:
                return "scroll";
            case 3:
                return "auto";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // auto at index 0 yields 3, and visible at index 3 yields 0, while hidden and scroll keep
        // indexes 1 and 2. A miss throws an ArgumentException naming value.
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                value[0] = 3;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 2;
                return true;
            case 3:
                value[0] = 0;
                return true;
        }

        throw new ArgumentException("value");
    }
}
