/*
 * Groups font entries under one name, keyed by each entry's integer key in a TreeMap whose custom
 * order decides which entry a loose lookup reaches first. addEntry stores an entry and ORs its
 * flags into a running flags value. findEntry tries the exact key first, then, if allowed, the
 * first entry whose key bits all lie within the requested key.
 */
package com.belvovio.signature.internal.c.a.b.internal.font;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class CharacterMap {
    private final String name;
    private final Map<Integer, Font2> entries;
    private int flags;

    public CharacterMap(String name) {
        this.name = name;
        // Keys are sorted in descending order, with bits 0 and 1 swapped when only one of them is set.
        this.entries = new TreeMap<Integer, Font2>(new Comparator<Integer>() {
            @Override
            public int compare(Integer left, Integer right) {
                return normalizeKey(right).compareTo(normalizeKey(left));
            }

            @SuppressWarnings("MagicNumber")
            private Integer normalizeKey(Integer key) {
                if (key == 0) {
                    return 0;
                }
                if ((key & 3) == 3) {
                    return key;
                }
                if ((key & 2) == 2) {
                    return (key & ~2) | 1;
                }
                if ((key & 1) == 1) {
                    return (key & ~1) | 2;
                }
                return key;
            }
        });
    }

    public final String getName() {
        return name;
    }

    public final int entryCount() {
        return entries.size();
    }

    public final void addEntry(Font2 font) {
        // An entry with an equal key replaces the earlier one, but flags the earlier one
        // contributed stay set.
        entries.put(font.getKey(), font);
        this.flags |= font.getFlags();
    }

    public final Font2 findEntry(int key, boolean exactSearch) {
        Font2 result = entries.get(key);
        if (result != null) {
            return result;
        }
        if (!exactSearch) {
            for (Map.Entry<Integer, Font2> entry : entries.entrySet()) {
                // Matches when every bit of the entry key is also set in key. Example: key 3 with
                // entries 1 and 2 returns entry 1, because 1 normalizes to 2 and so sorts ahead of
                // 2, which normalizes to 1.
                if ((key | entry.getKey()) == key) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
