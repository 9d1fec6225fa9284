/*
 * Groups the FontDescriptor entries of one family in a TreeMap keyed by each entry's getUnitsPerEm
 * value and ordered by a custom comparator, then answers lookups for a requested bit set of
 * styles. addEntry also ORs each added entry's getGlyphCount into flags. findGlyph tries the exact
 * key first and, when not exact, falls back to the first key in map order whose bits all lie
 * within the request.
 */
package com.belvovio.signature.internal.font.names;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class FaceIndex {
    private final String familyName;
    private final Map<Integer, FontDescriptor> glyphs;
    private int flags;

    public FaceIndex(String familyName) {
        this.familyName = familyName;
        // Sorts descending on the normalized value, since o2 is compared against o1; normalize
        // only swaps two bits, so distinct keys stay distinct and get still finds exact matches.
        this.glyphs = new TreeMap<Integer, FontDescriptor>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                Integer n1 = normalize(o2);
                Integer n2 = normalize(o1);
                return n1.compareTo(n2);
            }

            // swaps bits 1 and 2 when exactly one of them is set
            private Integer normalize(Integer styles) {
                if (styles == 0) {
                    return 0;
                }
                if ((styles & 3) == 3) {
                    return styles;
                }
                if ((styles & 2) == 2) {
                    return styles & ~2 | 1;
                }
                if ((styles & 1) == 1) {
                    return styles & ~1 | 2;
                }
                return styles;
            }
        });
    }

    public final int size() {
        return glyphs.size();
    }

    public final void addEntry(FontDescriptor indexEntry) {
        // A later entry with the same key replaces the earlier one in the map, but the earlier
        // entry's bits remain in flags.
        glyphs.put(indexEntry.getUnitsPerEm(), indexEntry);
        this.flags |= indexEntry.getGlyphCount();
    }

    public final FontDescriptor findGlyph(int styles, boolean exact) {
        FontDescriptor k = glyphs.get(styles);
        if (k != null) {
            return k;
        }
        if (!exact) {
            for (Map.Entry<Integer, FontDescriptor> entry : glyphs.entrySet()) {
                // Subset test in comparator order: for styles 3 with keys 0, 1 and 2, the
                // normalized values are 0, 2 and 1, so iteration visits 1, 2, then 0 and returns
                // the entry for key 1.
                if ((styles | entry.getKey()) == styles)
                    return entry.getValue();
            }
        }
        return null;
    }

    public int getFlags() {
        return flags;
    }

}
