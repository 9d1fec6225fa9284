/*
 * Converts between the four keywords auto, start, end and none and the integer codes 0 to 3, in
 * the same order both ways. tryParse looks text up in the static keyword table, and format
 * switches on the code, so format(value[0]) after a successful parse returns the matched keyword.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class AlignConverter extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("auto", "start", "end", "none");

    @Override
    public String format(int value) {

        // Codes outside 0..3, negatives included, fall out of the switch to the exception below.
        switch (value) {
            case 0:
                return "auto";
            case 1:
                return "start";
            case 2:
                return "end";
            case 3:
                return "none";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // The table index is stored unchanged as the code; any other index throws, so this method
        // returns true or raises an exception, never false.
        switch (keywords.indexOf(StringHelper.normalize(text))) {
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
        }

        throw new ArgumentException("token");
    }
}
