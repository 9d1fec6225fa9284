/*
 * Maps an integer to a fixed font family name, looks it up through FontCheck.getFamily, and
 * memoises the result per integer. Key 0 gives "Times New Roman", 1 gives "Microsoft Sans Serif",
 * and any other value gives "Courier New".
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts2;

import com.belvovio.signature.internal.graphics.Environment2;
import com.belvovio.signature.internal.c.a.i.internal.fontnames.FontCheck;

import java.util.HashMap;

public class FallbackFontFamilies {
    private static final HashMap<Integer, Environment2> cache = new HashMap<Integer, Environment2>(3);

    public static Environment2 getFamily(int i) {
        if (!cache.containsKey(i)) {
            // The result is stored even if it is null, so each key is looked up at most once. For
            // example, keys 2 and 7 are cached separately although both resolve "Courier New".
            cache.put(i, createFamily(i));
        }

        return cache.get(i);
    }

    private static Environment2 createFamily(int i) {
        switch (i) {
            case 0:
                return FontCheck.getFamily("Times New Roman");

            case 1:
                return FontCheck.getFamily("Microsoft Sans Serif");

            default:
                return FontCheck.getFamily("Courier New"); // Monospace
        }
    }
}
