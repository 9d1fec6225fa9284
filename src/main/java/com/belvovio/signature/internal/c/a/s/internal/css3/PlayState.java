/*
 * Converts the play state keywords running and paused to the codes 0 and 1 and back. `tryParse`
 * stores the table index of the input token, which equals the code `toKeyword` expects.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PlayState extends KeywordConverter {
    /**
     * `"running"` at index 0 is code 0, and `"paused"` at index 1 is code 1.
     */
    private static final KeywordTable keywords = new KeywordTable("running", "paused");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "running";
            case 1:
                return "paused";
        }
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        switch (PlayState.keywords.indexOf(StringHelper.getToken(value))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
        }
        // No match throws, naming `"token"`.
        throw new ArgumentException("token");
    }
}
