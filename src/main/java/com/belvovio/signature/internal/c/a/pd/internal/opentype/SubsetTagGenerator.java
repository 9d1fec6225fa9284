/*
 * Prefixes font names with a random tag for subset fonts, with one random generator shared across
 * all calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.RandomGenerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class SubsetTagGenerator {
    private static RandomGenerator random = new RandomGenerator();

    public static String addSubsetTag(String fontName) {
        // The tag already ends in the plus sign, so a tag ABCDEF+ and the name Arial give
        // ABCDEF+Arial.
        return StringHelper.concat(new String[]{generateTag(), fontName});
    }

    // Six random uppercase letters followed by '+'.
    public static String generateTag() {
        TextBuilder2 tag = new TextBuilder2();

        for (int i = 0; i < 6; ++i) {
            // A draw in [0, 1) maps to 65 through 90 after truncation, the codes for A to Z.
            tag.append((char) ((int) (random.nextDouble() * 26.0D + 65.0D)));
        }

        tag.append("+");
        return tag.toString();
    }
}
