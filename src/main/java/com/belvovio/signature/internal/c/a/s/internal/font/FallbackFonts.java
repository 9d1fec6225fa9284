/*
 * Picks a fallback FontFamily for an integer key by trying a fixed list of family names in order
 * and keeping the result per key. getFont checks the static cache and calls findFallback only on a
 * miss. findFallback walks the serif list for key 0, the sans list for key 1 and the monospace
 * list for every other key, returning the first family that FontUtil.tryCreateFont builds.
 */
package com.belvovio.signature.internal.c.a.s.internal.font;

import com.belvovio.signature.internal.drawing8.FontFamily;

import java.util.HashMap;

public class FallbackFonts {

    /**
     * Holds one entry per key ever requested, including keys whose lookup produced null; the
     * initial capacity of 3 matches the three name lists.
     */
    private static HashMap<Integer, FontFamily> fontCache = new HashMap<Integer, FontFamily>(3);

    private static String[] sansNames = new String[]{"Helvetica", "Helv", "Arial", "MS Sans Serif", "Microsoft Sans Serif", "Pragmatica", "Swiss 721", "Nimbus Sans", "Nimbus Sans L", "CNN Sans", "FreeSans", "CG Triumvirate", "Liberation Sans", "Europa Grotesk", "Arial Narrow", "Arial Black"};

    private static String[] serifNames = new String[]{"Times New Roman", "Times", "Georgia", "Nimbus Roman", "Times Roman"};

    private static String[] monoNames = new String[]{"Courier New", "Courier", "Courier New Baltic", "Courier New CE", "Courier New Cyr", "Courier New Greek", "Courier New Tur", "Courier Final Draft", "Dark Courier", "Courier 10 Pitch BT", "Courier Prime", "Nimbus Mono L", "Nimbus Mono", "FreeMono", "Liberation Mono"};

    public static FontFamily getFont(int key) {
        // Testing containsKey rather than the stored value makes a cached null count as a hit, so
        // a key whose names all fail is searched once and then returns null at once.
        if (!fontCache.containsKey(key)) {
            FontFamily font = FallbackFonts.findFallback(key);
            fontCache.put(key, font);
        }
        return fontCache.get(key);
    }

    private static FontFamily findFallback(int key) {
        FontFamily found;
        switch (key) {
            case 0:
                for (String name : serifNames) {
                    if ((found = FontUtil.tryCreateFont(name)) != null) {
                        return found;
                    }
                }
                break;
            case 1:
                for (String name : sansNames) {
                    if ((found = FontUtil.tryCreateFont(name)) != null) {
                        return found;
                    }
                }
                break;
            // Any key other than 0 or 1, negatives included, lands here and is served from the
            // monospace list.
            default:
                for (String name : monoNames) {
                    if ((found = FontUtil.tryCreateFont(name)) != null) {
                        return found;
                    }
                }
                break;
        }
        // Reached only when every name in the chosen list made tryCreateFont return null.
        return null;
    }
}
