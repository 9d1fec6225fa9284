/*
 * Converts seven speech rate keywords to the codes 0 to 6 and back. The five steps from x-slow to
 * x-fast take codes 0 to 4 in that order, and faster and slower follow as 5 and 6. `tryParse`
 * stores the table index of the input token, and `toKeyword` maps back using the same order.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class SpeechRate extends KeywordConverter {
    /**
     * A new keyword must be added at the same position here and in `toKeyword`, or parsing and
     * formatting will disagree.
     */
    private static final KeywordTable keywords = new KeywordTable("x-slow", "slow", "medium", "fast", "x-fast",
            "faster", "slower");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "x-slow";
            case 1:
                return "slow";
            case 2:
                return "medium";
            case 3:
                return "fast";
            case 4:
                return "x-fast";
            case 5:
                return "faster";
            case 6:
                return "slower";
        }
        // Codes outside 0 to 6 reach here.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        // For example, `"medium"` is found at index 2 and stored as 2.
        switch (SpeechRate.keywords.indexOf(StringHelper.getToken(value))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            case 2:
                result[0] = 2;
                return true;
            case 3:
                result[0] = 3;
                return true;
            case 4:
                result[0] = 4;
                return true;
            case 5:
                result[0] = 5;
                return true;
            case 6:
                result[0] = 6;
                return true;
        }
        // No match throws with the name `"token"` rather than returning false.
        throw new ArgumentException("token");
    }
}
