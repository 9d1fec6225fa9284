/*
 * Converts ten keywords, all, braille, embossed, handheld, print, projection, screen, speech, tty
 * and tv, to codes 1 to 10 and back, and keeps code 0 for text that matched none of them. tryParse
 * adds one to the keyword's table index, and format switches on those shifted codes, so the two
 * stay inverse for 1..10. A failed parse is reported through the return value, not an exception.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class StartTagToken extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("all", "braille", "embossed", "handheld", "print", "projection", "screen", "speech", "tty", "tv");

    @Override
    public String format(int value) {

        // There is no case 0, so formatting the code that a failed tryParse stores throws.
        switch (value) {
            case 1:
                return "all";
            case 2:
                return "braille";
            case 3:
                return "embossed";
            case 4:
                return "handheld";
            case 5:
                return "print";
            case 6:
                return "projection";
            case 7:
                return "screen";
            case 8:
                return "speech";
            case 9:
                return "tty";
            case 10:
                return "tv";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // Example: screen sits at index 6 and yields 7, which format(7) turns back into screen.
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                value[0] = 1;
                return true;
            case 1:
                value[0] = 2;
                return true;
            case 2:
                value[0] = 3;
                return true;
            case 3:
                value[0] = 4;
                return true;
            case 4:
                value[0] = 5;
                return true;
            case 5:
                value[0] = 6;
                return true;
            case 6:
                value[0] = 7;
                return true;
            case 7:
                value[0] = 8;
                return true;
            case 8:
                value[0] = 9;
                return true;
            case 9:
                value[0] = 10;
                return true;
        }

        // Unmatched text stores 0 and returns false instead of throwing, so value[0] holds a
        // defined code after every call.
        value[0] = 0;
        return false;
    }
}
