/*
 * Turns the five continuation keywords none, first, last, force-end and allow-end into the codes 0
 * to 4 and back. The lookup table's order matches the codes, so each keyword round-trips
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ContinuationMode extends KeywordConverter {
    /**
     * Positions here are the parse results, so a new keyword needs a matching case in both
     * switches to keep the two methods in step.
     */
    private static final KeywordTable tokens = new KeywordTable("none", "first", "last", "force-end", "allow-end");

    /**
     * Throws ArgumentException for codes outside 0 to 4, such as -1 or 5.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "none";
            case 1:
                return "first";
            case 2:
                return "last";
            case 3:
                return "force-end";
            case 4:
                return "allow-end";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Writes the code of a case-insensitive match into value[0]; "Force-End" lowers to position 3
     * and yields 3. There is no false path, because unknown tokens throw.
     */
    @Override
    public boolean tryParse(String token, int[] value) {
        switch (tokens.indexOf(StringHelper.toLowerInvariant(token))) {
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
            case 4:
                value[0] = 4;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
