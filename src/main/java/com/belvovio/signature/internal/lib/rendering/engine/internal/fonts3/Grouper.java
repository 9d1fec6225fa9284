/*
 * Picks a fallback Font2 for a serif, sans-serif or monospace family. It tries a fixed list of
 * family names in order through FontUtils.findFontByName and takes the first one that resolves.
 * getFallbackFont stores the result per mode in a static map, so later calls with the same mode
 * reuse it without searching again.
 */
package com.belvovio.signature.internal.lib.rendering.engine.internal.fonts3;

import com.belvovio.signature.internal.drawing4.Font2;

import java.util.HashMap;

public class Grouper {
    /**
     * Keyed by the raw mode value, so modes 2 and 7 are separate entries even though both search
     * the monospace list; a null result is stored as well.
     */
    private static HashMap<Integer, Font2> fontCache = new HashMap<Integer, Font2>(3);
    private static String[] sansSerifNames = new String[]{"Helvetica", "Helv", "Arial", "MS Sans Serif", "Microsoft Sans Serif", "Pragmatica", "Swiss 721", "Nimbus Sans", "Nimbus Sans L", "CNN Sans", "FreeSans", "CG Triumvirate", "Liberation Sans", "Europa Grotesk", "Arial Narrow", "Arial Black"};
    private static String[] serifNames = new String[]{"Times New Roman", "Times", "Georgia", "Nimbus Roman", "Times Roman"};
    private static String[] monospaceNames = new String[]{"Courier New", "Courier", "Courier New Baltic", "Courier New CE", "Courier New Cyr", "Courier New Greek", "Courier New Tur", "Courier Final Draft", "Dark Courier", "Courier 10 Pitch BT", "Courier Prime", "Nimbus Mono L", "Nimbus Mono", "FreeMono", "Liberation Mono"};

    public static Font2 getFallbackFont(int mode) {
        // Checking containsKey instead of testing get for null makes a stored null count as a hit,
        // so a mode whose list matches no font is not searched again.
        if (!fontCache.containsKey(mode)) {
            Font2 fnt = findFallbackFont(mode);
            fontCache.put(mode, fnt);
        }
        return fontCache.get(mode);
    }

    // Mode 0 is serif, 1 is sans serif, anything else is monospace.
    private static Font2 findFallbackFont(int mode) {
        // Each branch walks its list front to back and returns on the first non-null lookup. For
        // example, in mode 0, if Times New Roman is absent but Times resolves, Times is returned
        // and Georgia is never queried.
        switch (mode) {
            case 0: {
                String[] names = serifNames;
                int count = names.length;
                for (int index = 0; index < count; index++) {
                    String name = names[index];
                    Font2 fnt = FontUtils.findFontByName(name);
                    if (fnt != null) {
                        return fnt;
                    }
                }
                break;
            }
            case 1: {
                String[] names = sansSerifNames;
                int count = names.length;
                for (int index = 0; index < count; index++) {
                    String name = names[index];
                    Font2 fnt = FontUtils.findFontByName(name);
                    if (fnt != null) {
                        return fnt;
                    }
                }
                break;
            }
            default: {
                String[] names = monospaceNames;
                int count = names.length;
                for (int index = 0; index < count; index++) {
                    String name = names[index];
                    Font2 fnt = FontUtils.findFontByName(name);
                    if (fnt != null) {
                        return fnt;
                    }
                }
            }
        }
        // Reached only when no name in the chosen list resolves; getFallbackFont caches this null
        // for the mode.
        return null;
    }
}
