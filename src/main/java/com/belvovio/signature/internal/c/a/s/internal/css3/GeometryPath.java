/*
 * Converts repeat-x, repeat-y, repeat and no-repeat to codes 0 to 3. The keyword table lists
 * repeat first, so tryParse remaps table positions before storing them.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class GeometryPath extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("repeat", "repeat-x", "repeat-y", "no-repeat");

    @Override
    public String format(int value) {

        switch (value) {
            case 0:
                return "repeat-x";
            case 1:
                return "repeat-y";
            case 2:
                return "repeat";
            case 3:
                return "no-repeat";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // Index 0 (repeat) becomes 2, index 1 (repeat-x) becomes 0, index 2 (repeat-y) becomes 1,
        // and no-repeat stays 3. This keeps format(value[0]) equal to the parsed keyword. Misses
        // throw.
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                value[0] = 2;
                return true;
            case 1:
                value[0] = 0;
                return true;
            case 2:
                value[0] = 1;
                return true;
            case 3:
                value[0] = 3;
                return true;
        }

        throw new ArgumentException("token");
    }
}
