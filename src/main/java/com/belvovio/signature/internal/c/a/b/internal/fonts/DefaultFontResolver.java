/*
 * Lazily maps three keys to system fonts: key 2 by family id 9, key 1 by style id 11, 12 or 13,
 * and key 0 by any other style id except 1. The first lookup of a missing key scans the fonts
 * SystemFontSource lists, reads a FontHeader from each one's FontFace table bytes, and keeps the
 * first font found for each key. Keys left unfilled are stored as null, so later lookups of 0, 1
 * or 2 return from the map without scanning again.
 */
package com.belvovio.signature.internal.c.a.b.internal.fonts;

import com.belvovio.signature.internal.vendor.libs.barcode.internal.drawing.Font2;
import com.belvovio.signature.internal.vendor.libs.barcode.internal.font.FontFace;
import com.belvovio.signature.internal.vendor.libs.barcode.internal.fontinfo.FontHeader;
import com.belvovio.signature.internal.fonts4.SystemFontSource;

import java.util.HashMap;

public class DefaultFontResolver {

    private static HashMap<Integer, Font2> fontCache = new HashMap<Integer, Font2>(3);

    /**
     * Resolves a font
     *
     * @param familyID the generic family key
     * @return the cached font, or null if none was found
     */
    public static Font2 resolveFont(Integer familyID) {
        if (!fontCache.containsKey(familyID)) {
            // A key other than 0, 1 or 2 is never stored, so every lookup of it rescans the fonts
            // and returns null.
            populateCache();
        }
        return fontCache.get(familyID);
    }

    private static void populateCache() {
        SystemFontSource fs = new SystemFontSource();
        int found = 0;
        for (Font2 font : fs.getFonts()) {
            FontFace f = fs.getContext().findFont(font.getName8(), 0);
            if (f != null) {
                FontHeader header = new FontHeader(f.getTableBytes());

                if (header.getFamilyId() == 9 && !fontCache.containsKey(2)) {
                    fontCache.put(2, font);
                    found++;
                }

                if (header.getStyleId() == 11 || header.getStyleId() == 12 || header.getStyleId() == 13) {
                    if (!fontCache.containsKey(1)) {
                        fontCache.put(1, font);
                        found++;
                    }
                } else if (header.getStyleId() != 1 && !fontCache.containsKey(0)) {
                    fontCache.put(0, font);
                    found++;
                }
            }
            // found counts distinct keys filled, because each key is set at most once, so 3 means
            // all three are set.
            if (found >= 3) {
                break;
            }
        }
        if (found < 3) {
            // Ensure we fill in the font, even if it's null
            if (!fontCache.containsKey(2)) {
                fontCache.put(2, null);
            }
            if (!fontCache.containsKey(1)) {
                fontCache.put(1, null);
            }
            if (!fontCache.containsKey(0)) {
                fontCache.put(0, null);
            }
        }
    }
}
