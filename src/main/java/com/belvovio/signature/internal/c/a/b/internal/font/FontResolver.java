/*
 * Maps font family names to Font2 objects loaded from font files. The constructor builds
 * fontCache, one FontEntry per key, from every source. getFamily then builds a CharacterMap per
 * family on first use and keeps it in familyStore. findFont asks that map for a size. getFont
 * retries once with a substitute name when nothing is found. loadSource adds entries later and
 * drops stored maps that the new families affect, so the next getFamily call rebuilds them.
 */
package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.common.engine.core.internal.arrayutil.ComparerBase;
import com.belvovio.signature.internal.common.engine.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.common.engine.core.internal.arrayutil.ResourceIterator;
import com.belvovio.signature.internal.common.engine.core.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.common.engine.core.internal.collections4.Dictionary;
import com.belvovio.signature.internal.collections4.KeyValuePair2;
import com.belvovio.signature.internal.c.a.b.internal.fontio.DrawingFactory;
import com.belvovio.signature.internal.common.engine.core.internal.fontio.FontNameMatcher;
import com.belvovio.signature.internal.common.engine.core.internal.fontio.FontNameUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Class for resolving fonts.
 */
public class FontResolver {
    /**
     * Guards building and storing a CharacterMap in getFamily, so only one thread loads a given
     * family at a time.
     */
    private final Object lock = new Object();

    /**
     * The default font family.
     */
    public static final String DEFAULT_FAMILY = "Times New Roman";

    /**
     * The position of each name here picks the case in the switch in getFont, so a name added here
     * needs a matching case there.
     */
    private static final MetadataKeyTable SUBSTITUTE_FAMILIES = new MetadataKeyTable(
            "Helvetica",
            "Khmer",
            "Lao",
            "Meiryo",
            "Segoe"
    );

    /**
     * Keyed by FontEntry key. Filled by the constructor and grown later by loadSource.
     */
    private final Dictionary2<String, FontEntry> fontCache;

    /**
     * Family name to CharacterMap. Filled lazily by getFamily and pruned by loadSource.
     */
    private final Dictionary familyStore = DrawingFactory.newCanvas();

    /**
     * Creates a new FontResolver class instance.
     *
     * @param sources Font files sources.
     */
    public FontResolver(FontSource2[] sources) {
        this.fontCache = buildFontCache(sources);
    }

    /**
     * Gets the font files cache.
     *
     * @return Font files cache.
     */
    public Dictionary2<String, FontEntry> getCache() {
        // Returns the field itself, so entries added later by loadSource show up through it.
        return fontCache;
    }

    private static Dictionary2<String, FontEntry> buildFontCache(FontSource2[] sources) {
        Dictionary2<String, FontEntry> cache = new Dictionary2<>(ComparerBase.getOrdinal());
        FontFileLoader loader = new FontFileLoader();
        for (FontSource2 source : sources) {
            // A RuntimeException skips the rest of this source only. Entries already put from it
            // stay in the cache, and later sources are still read.
            try {
                FontEntry[] entries = loader.loadEntries(source);
                if (entries == null) continue;
                for (FontEntry entry : entries) {
                    // One-element out parameter for tryGetValue. It stays null when the key is
                    // absent.
                    FontEntry[] existing = new FontEntry[1];
                    cache.tryGetValue(entry.getKey(), existing);
                    // A later entry replaces an earlier one only if it is replaceable. Example:
                    // key k first comes from source 1 and again from source 2. The source 2 entry
                    // wins only when its isReplaceable is true.
                    if (existing[0] == null || entry.isReplaceable()) {
                        cache.put(entry.getKey(), entry);
                    }
                }
            } catch (RuntimeException ignored) {
            }
        }
        return cache;
    }

    /**
     * Loads and caches fonts from a font source.
     *
     * @param source Font source.
     */
    void loadSource(FontSource2 source) {
        // Removals are collected here and applied after the enumeration of familyStore ends, so
        // the store is not changed while it is being enumerated.
        HashSet<String> addedFamilies = new HashSet<>();
        HashSet<String> removedFamilies = new HashSet<>();
        FontFileLoader loader = new FontFileLoader();
        // Any RuntimeException ends the load silently. Entries already put into fontCache stay,
        // but the eviction may not run.
        try {
            FontEntry[] entries = loader.loadEntries(source);
            if (entries != null) {
                for (FontEntry entry : entries) {
                    FontEntry[] existing = new FontEntry[1];
                    fontCache.tryGetValue(entry.getKey(), existing);
                    if (existing[0] == null || entry.isReplaceable()) {
                        fontCache.put(entry.getKey(), entry);
                        addedFamilies.add(entry.getFamilyName());
                    }
                }
            }

            // Evict cached families that match a newly added family name or one of their font's aliases.
            Iterator enumerator = familyStore.getEnumerator2();
            while (enumerator.hasNext()) {
                KeyValuePair2 pair = (KeyValuePair2) enumerator.next();
                for (String family : addedFamilies) {
                    String key = (String) pair.getKey();
                    // A direct name match needs no alias check, so the continue moves on to the
                    // next added family.
                    if (ErrorText.isEqual(key, family)) {
                        removedFamilies.add(family);
                        continue;
                    }
                    CharacterMap charMap = (CharacterMap) pair.getValue();
                    // An empty map has no font to read aliases from.
                    if (charMap.entryCount() == 0) continue;
                    // Only the entry that findEntry returns for size 0 supplies the aliases.
                    Font2 font = charMap.findEntry(0, false);
                    if (font == null) continue;
                    for (String alias : font.getAliases()) {
                        if (ErrorText.isEqual(key, alias)) {
                            removedFamilies.add(alias);
                        }
                    }
                }
            }

            // Evicted families are rebuilt from the updated cache by the next getFamily call.
            for (String family : removedFamilies) {
                familyStore.remove6(family);
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Gets the Font object for a given font family and size. Can return null if a font could not be resolved.
     *
     * @param family Font family name.
     * @param size   Requested font size.
     * @return A Font2 object. Can be null if a font could not be resolved
     */
    public final Font2 getFont(String family, int size) {
        // Example: getFont("Helvetica", 12) finds no font, so indexOf gives 0, the name becomes
        // "Arial", and findFont("Arial", 12) runs. Substitution is tried once only. If the
        // substitute also fails, null is returned.
        Font2 font = findFont(family, size);
        if (font == null) {
            String[] substitute = new String[]{null};
            String substituteName;
            switch (SUBSTITUTE_FAMILIES.indexOf(family)) {
                case 0: // "Helvetica"
                    substituteName = "Arial";
                    break;
                case 1: // "Khmer"
                    substituteName = "Khmer UI";
                    break;
                case 2: // "Lao"
                    substituteName = "Lao UI";
                    break;
                case 3: // "Meiryo"
                    substituteName = "Meiryo UI";
                    break;
                case 4: // "Segoe"
                    substituteName = "Segoe UI";
                    break;
                default:
                    // Names outside the table get their substitute from resolveSubstitute.
                    resolveSubstitute(family, substitute);
                    substituteName = substitute[0];
                    break;
            }
            // The second lookup runs only when FontNameUtil.hasValue accepts the name. A failed
            // resolveSubstitute leaves it null.
            if (FontNameUtil.hasValue(substituteName)) {
                font = findFont(substituteName, size);
            }
        }
        return font;
    }

    /**
     * Writes the name reported by getName8 of a drawing Font built from the family into
     * substitute[0]. On a RuntimeException it writes null instead.
     */
    private static boolean resolveSubstitute(String family, String[] substitute) {
        boolean returnValue;
        try {
            substitute[0] = new com.belvovio.signature.internal.common.engine.core.internal.drawing4.Font(family).getName8();
            returnValue = true;
        } catch (RuntimeException ignored) {
            substitute[0] = null;
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * Gets the default font of the font resolver.
     *
     * @param size Requested font size.
     * @return A Font2 object.
     */
    public final Font2 getDefaultFont(int size) {
        // Unlike getFont, no substitute is tried.
        return findFont(DEFAULT_FAMILY, size);
    }

    /**
     * Gets the first cached font that can be resolved. Can return null if a font could not be resolved.
     *
     * @return A Font2 object. Can be null if a font could not be resolved
     */
    public final Font2 getAnyFont() {
        // Tries cached entries in the cache's enumeration order, with size 0. Each findFont call
        // also builds and stores that family's map as a side effect. The finally block releases
        // the enumerator on every exit.
        Iterator localEnumerator = fontCache.getValues().getEnumerator();
        try {
            while (localEnumerator.hasNext()) {
                String familyName = ((FontEntry) localEnumerator.next()).getFamilyName();
                Font2 font = findFont(familyName, 0);
                if (font != null) return font;
            }
            return null;
        } finally {
            if (TypeHelper.isInstance(localEnumerator, ResourceIterator.class)) {
                ((ResourceIterator) localEnumerator).release();
            }
        }
    }

    private Font2 findFont(String family, int size) {
        CharacterMap charMap = getFamily(family);
        // getFamily returns null only when loadFamily threw.
        if (charMap == null) return null;
        return charMap.findEntry(size, false);
    }

    /**
     * Loads and caches the character map for a font.
     *
     * @param family Font family name.
     */
    public CharacterMap getFamily(String family) {
        // The first read takes no lock. The second read inside the lock stops two threads that
        // both missed from loading the same family. A map with no fonts is still stored. After an
        // exception nothing is stored, so the next call tries again.
        CharacterMap charMap = (CharacterMap) this.familyStore.get2(family);
        if (charMap == null) {
            synchronized (this.lock) {
                charMap = (CharacterMap) this.familyStore.get2(family);
                if (charMap == null) {
                    try {
                        charMap = loadFamily(family);
                        this.familyStore.set(family, charMap);
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }
        return charMap;
    }

    /**
     * Builds the map from every cached entry whose family name passes FontNameMatcher.matches.
     * Each such font is loaded and added only if matchesFamily also accepts it. An exception from
     * loadFont passes up to getFamily, which then stores nothing.
     */
    private CharacterMap loadFamily(String family) {
        CharacterMap charMap = new CharacterMap(family);
        Iterator enumerator = fontCache.getValues().getEnumerator();
        try {
            while (enumerator.hasNext()) {
                FontEntry entry = (FontEntry) enumerator.next();
                if (!FontNameMatcher.matches(family, entry.getFamilyName())) continue;
                Font2 font = new FontFileLoader().loadFont(entry.getSource(), entry.getKey());
                if (font.matchesFamily(family)) {
                    charMap.addEntry(font);
                }
            }
        } finally {
            if (TypeHelper.isInstance(enumerator, ResourceIterator.class)) {
                ((ResourceIterator) enumerator).release();
            }
        }
        return charMap;
    }
}
