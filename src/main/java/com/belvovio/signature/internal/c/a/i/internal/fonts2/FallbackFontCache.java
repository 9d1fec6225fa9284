/*
 * Picks up to three installed font families by reading each family's PANOSE data. The results are
 * cached in a static map under keys 0 (serif-like), 1 (sans serif) and 2 (monospaced).
 * getFallbackFont runs the scan only when the requested key is missing. After a single scan, keys
 * 0, 1 and 2 are always present, holding null where no family qualified.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts2;

import com.belvovio.signature.internal.graphics.Environment2;
import com.belvovio.signature.internal.c.a.i.internal.panose.Panose;
import com.belvovio.signature.internal.c.a.i.internal.text3.InstalledFontCollection;
import com.belvovio.signature.internal.c.a.i.internal.font4.FontFace;

import java.util.HashMap;

public class FallbackFontCache {
    /**
     * Values may be null: a stored null means the scan found no family for that slot, and
     * containsKey still returns true for it.
     */
    private static final HashMap<Integer, Environment2> fallbackCache = new HashMap<Integer, Environment2>(3);

    public static Environment2 getFallbackFont(Integer key) {
        if (!fallbackCache.containsKey(key)) {
            populateFallbacks();
        }

        return fallbackCache.get(key);
    }

    private static void populateFallbacks() {
        //find 3 fonts
        int fontsFound = 0;
        InstalledFontCollection installedFontSource = new InstalledFontCollection();
        // Families are visited in the order getFamilies returns them, and the first family that
        // qualifies for a slot keeps it.
        for (Environment2 f : installedFontSource.getFamilies()) {
            // Only face 0 of each family is checked, and a family with no face in the store is
            // skipped entirely.
            FontFace ff = installedFontSource.getFontStore().findFace(f.getName(), 0);
            if (ff != null) {
                Panose fontMetrics = new Panose(ff.getData());

                // PANOSE proportion 9 means monospaced. This check is separate from the serif
                // checks, so one family can fill slot 2 and also slot 0 or 1 in the same pass.
                if ((fontMetrics.getProportion() == 9) && !fallbackCache.containsKey(2)) {
                    fallbackCache.put(2, f); // Mono spaced
                    fontsFound++;
                }

                // PANOSE serif styles 11 to 13 are the sans-serif styles. Any other value except 1
                // makes the family a candidate for the serif slot.
                if (((fontMetrics.getSerifStyle() == 11) ||
                        (fontMetrics.getSerifStyle() == 12) ||
                        (fontMetrics.getSerifStyle() == 13))) {
                    if (!fallbackCache.containsKey(1)) {
                        fallbackCache.put(1, f); // Sans serif
                        fontsFound++;
                    }
                } else if ((fontMetrics.getSerifStyle() != 1) && !fallbackCache.containsKey(0)) {
                    fallbackCache.put(0, f); // Use as a serif font
                    fontsFound++;
                }
            }

            // fontsFound rises only when a key is newly stored, so a count of 3 means slots 0, 1
            // and 2 are all filled.
            if (fontsFound >= 3) {
                break;
            }
        }

        //add nulls for not found fonts
        if (fontsFound < 3) {
            // These stored nulls stop later getFallbackFont calls for the missing slots from
            // starting the scan again.
            if (!fallbackCache.containsKey(2)) {
                fallbackCache.put(2, null);
            }

            if (!fallbackCache.containsKey(1)) {
                fallbackCache.put(1, null);
            }

            if (!fallbackCache.containsKey(0)) {
                fallbackCache.put(0, null);
            }
        }
    }
}
