/*
 * Converts Mode values to the keywords "progressive" and "interlace" and back. Tokens are
 * lowercased before lookup, and anything else throws ArgumentException3 in either direction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing8.Mode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

/**
 * Represents Mode -> Keyword and Keyword -> Mode converter for scan modes.
 */
public class InterlaceConverter extends AbstractKeywordConverter<Mode> {
    /**
     * The keywords.
     */
    private static final ElementTagIndex KEYWORDS = new ElementTagIndex(new String[] { "interlace", "progressive" });

    @Override
    public String format(Mode value) {
        // Code 0 is "progressive" and code 1 is "interlace", which is the reverse of their
        // positions in KEYWORDS.
        switch (value.getValue()) {
            case 0:
                return "progressive";
            case 1:
                return "interlace";
            default:
                throw new ArgumentException3("value");
        }
    }

    @Override
    public boolean parse(String token, Mode[] result) {
        // "Interlace" lowercases to position 0 and gives INTERLACE. An unknown token throws
        // instead of returning false.
        switch (KEYWORDS.indexOf(StringHelper.toLowerCase(token))) {
            case 0:
                result[0] = Mode.INTERLACE;
                return true;
            case 1:
                result[0] = Mode.PROGRESSIVE;
                return true;
            default:
                throw new ArgumentException3("value");
        }
    }
}
