/*
 * Converts the twelve dominant-baseline keywords, from baseline through mathematical, to the
 * integer codes 0 to 11 and back. The static table fixes the parse order, and toKeyword repeats
 * that order in its switch, so a parsed token prints back as the same keyword. Both directions
 * reject anything outside the list with ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DominantBaseline extends KeywordConverter {
    /**
     * Entry positions 0 to 11 are the parse results. Keeping this order aligned with the toKeyword
     * cases is what lets a parsed value print back as the same keyword; before-edge and
     * text-before-edge are separate entries with their own codes.
     */
    private static final KeywordTable tokens = new KeywordTable("baseline", "use-script", "before-edge", "text-before-edge", "after-edge", "text-after-edge", "central", "middle", "ideographic", "alphabetic", "hanging", "mathematical");

    /**
     * Maps a code to its keyword, for example 6 to central and 7 to middle; codes below 0 or above
     * 11 throw.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "baseline";
            case 1:
                return "use-script";
            case 2:
                return "before-edge";
            case 3:
                return "text-before-edge";
            case 4:
                return "after-edge";
            case 5:
                return "text-after-edge";
            case 6:
                return "central";
            case 7:
                return "middle";
            case 8:
                return "ideographic";
            case 9:
                return "alphabetic";
            case 10:
                return "hanging";
            case 11:
                return "mathematical";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Lowers the token, so "Alphabetic" matches table position 9 and 9 is stored in value[0]
     * before the method returns true. The caller passes a one-element array to receive the result.
     * On an unknown token it throws ArgumentException and leaves value[0] as it was.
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
            case 5:
                value[0] = 5;
                return true;
            case 6:
                value[0] = 6;
                return true;
            case 7:
                value[0] = 7;
                return true;
            case 8:
                value[0] = 8;
                return true;
            case 9:
                value[0] = 9;
                return true;
            case 10:
                value[0] = 10;
                return true;
            case 11:
                value[0] = 11;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }
}
