/*
 * Closed set of three singletons, each pairing a CSS keyword with an integer code. fromCode
 * searches VALUES linearly and throws ArgumentException3 for any other code. toString returns the
 * keyword.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css.model;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class UnicodeBidi extends CssValue {
    public static UnicodeBidi NORMAL = new UnicodeBidi(0);
    public static UnicodeBidi EMBED = new UnicodeBidi(1);
    public static UnicodeBidi BIDI_OVERRIDE = new UnicodeBidi(2);

    private UnicodeBidi(int idx) {
        // idx picks the name and the code at the same position: idx 1 gives "embed" with code 38.
        super(new String[] {"normal", "embed", "bidi-override"}[idx],
                new int[] { 97, 38, 15 }[idx]
        );
    }

    /**
     * Static fields initialize in textual order, so this array must come after the three
     * constants; declared earlier, it would hold nulls.
     */
    private static UnicodeBidi VALUES[] = new UnicodeBidi[] { NORMAL, EMBED, BIDI_OVERRIDE };

    public static UnicodeBidi fromCode(int code) {
        for(int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].getCode() == code) {
                return VALUES[i];
            }
        }
        throw new ArgumentException3(StringHelper.concat(new String[] {"Illegal unicode-bidi: ", IntParser.toString(code)}));
    }

    public String toString() {
        return getName();
    }
}
