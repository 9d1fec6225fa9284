/*
 * Maps the speed keywords slow, normal and fast to the codes 0, 1 and 2 and back. The keyword
 * table and `toKeyword` list them in one order, so each method undoes the other.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class SpeedLevel extends KeywordConverter {
    /**
     * Each keyword's code equals its table index.
     */
    private static final KeywordTable keywords = new KeywordTable("slow", "normal", "fast");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "slow";
            case 1:
                return "normal";
            case 2:
                return "fast";
        }
        // Out-of-range codes, such as 3, throw.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        switch (SpeedLevel.keywords.indexOf(StringHelper.getToken(value))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            case 2:
                result[0] = 2;
                return true;
        }
        // An unknown token throws with the name `"token"`, and no path returns false.
        throw new ArgumentException("token");
    }
}
