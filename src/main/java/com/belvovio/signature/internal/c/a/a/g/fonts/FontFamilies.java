/*
 * Turns font family names into the Java Font objects and family wrappers used by the rest of the
 * fonts package. loadFontsByFamily builds an ordinally sorted map from each name to the four style
 * variants made by loadFontStyles. createFontFamilies turns the keys of such a map into FontFamily
 * objects. resolveFamilyName maps a requested name to the family Java actually resolves, caching
 * only real aliases in a shared map guarded by its own lock.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.shared.lib.core.sys.ResourceHolder.FontResource;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringComparer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;

import java.awt.Font;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class FontFamilies {
    /**
     * Maps a requested name to a different canonical family name. Only names that resolve to
     * something other than both the request and defaultFamily are stored, and every access happens
     * under a lock on this map.
     */
    private static final HashMap<String, String> familyNameCache = new HashMap<String, String>();
    /**
     * Family Java reports for a font built from an empty name; resolveFamilyName treats a
     * resolution equal to this value as no alias and keeps the requested name.
     */
    private static final String defaultFamily = new Font("", 0, 1).getFamily(Locale.ROOT);

    public static FontFamily[] createFontFamilies(Map<String, Font[]> fontsByFamily, FontResource fontResource) {
        ItemList2<FontFamily> families = new ItemList2<FontFamily>();
        int size = fontsByFamily.size();
        String[] keys = fontsByFamily.keySet().toArray(new String[size]);

        // Keys are copied to an array first. A key whose FontFamily constructor throws a
        // RuntimeException is logged and skipped, so the result can hold fewer entries than the
        // map; the rest keep the map's key order.
        for(int i = 0; i < size; ++i) {
            try {
                families.add(new FontFamily(keys[i], fontResource));
            } catch (RuntimeException e) {
                Debug2.logMessage("Unable to crate FontFamily for :" + keys[i] + UserDirs.homeDir + e.getMessage());
            }
        }

        return (FontFamily[])families.toArray(new FontFamily[0]);
    }

    /**
     * Later duplicates in availableNames overwrite earlier entries, so each distinct name appears
     * once, sorted by the ordinal comparer.
     */
    public static Map<String, Font[]> loadFontsByFamily(String[] availableNames) {
        TreeMap<String, Font[]> fontsByFamily = newFontMap();

        for (String name : availableNames) {
            fontsByFamily.put(name, loadFontStyles(name));
        }

        return fontsByFamily;
    }

    public static TreeMap<String, Font[]> newFontMap() {
        return new TreeMap<String, Font[]>(StringComparer.ordinalComparer());
    }

    // Styles that do not resolve to the requested family are derived from the first one that does.
    static Font[] loadFontStyles(String name) {
        Font[] tmpFonts = new Font[4];

        // Indices 0 to 3 are Font.PLAIN, BOLD, ITALIC and BOLD|ITALIC, each at size 1.
        for(int i = 0; i <= 3; ++i) {
            tmpFonts[i] = new Font(name, i, 1);
        }

        Font baseFont = null;

        for(int i = 0; i <= 3; ++i) {
            if (name.equals(tmpFonts[i].getFamily(Locale.ROOT))) {
                baseFont = tmpFonts[i];
                break;
            }
        }

        // When no style resolves to the requested name, the four fonts are returned as Java built
        // them, whatever family they resolved to.
        if (baseFont == null) {
            return tmpFonts;
        } else {
            // Example: if plain does not resolve to the name but bold does, bold becomes baseFont
            // and slot 0 is replaced by bold.deriveFont(0), a plain-style derivative of the bold
            // font.
            for(int i = 0; i <= 3; ++i) {
                if (!name.equals(tmpFonts[i].getFamily(Locale.ROOT))) {
                    tmpFonts[i] = baseFont.deriveFont(i);
                }
            }

            return tmpFonts;
        }
    }

    // Returns the given name when it is already canonical or only resolves to the default family.
    public static String resolveFamilyName(String name) {
        synchronized(familyNameCache) {
            // A cached value is reused; otherwise the name is resolved through a size-1 plain Font
            // under Locale.ROOT. Names that resolve to themselves or to the default family are
            // never cached, so they are resolved again on each call.
            String canonicalName = familyNameCache.get(name);
            if (canonicalName == null) {
                canonicalName = (new Font(name, 0, 1)).getFamily(Locale.ROOT);
            }

            if (!canonicalName.equals(name) && !canonicalName.equals(defaultFamily)) {
                familyNameCache.put(name, canonicalName);
                return canonicalName;
            } else {
                return name;
            }
        }
    }
}
