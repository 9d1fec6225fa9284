/*
 * Converts the four animation-direction keywords to and from the integer codes 0 to 3. toKeyword
 * turns a code into its keyword and tryParse turns a token back into its code. Both follow the
 * order of the lookup table, so each listed keyword round-trips unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class AnimationDirection extends KeywordConverter {
    /**
     * Positions in this table are the codes tryParse returns, so reordering it changes what each
     * token parses to.
     */
    private static final KeywordTable tokens = new KeywordTable("normal", "reverse", "alternate", "alternate-reverse");

    /**
     * Codes outside 0 to 3 throw ArgumentException; code 3 gives alternate-reverse.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "reverse";
            case 2:
                return "alternate";
            case 3:
                return "alternate-reverse";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Lowercases the token first so that matching ignores case, then writes the code into value[0]
     * and returns true. An unlisted token throws ArgumentException, so this never returns false.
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
            default:
                throw new ArgumentException("token");
        }
    }
}
