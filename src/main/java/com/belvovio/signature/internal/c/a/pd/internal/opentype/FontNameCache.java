/*
 * Caches one glyph name table per font name, built once from a name array in which each position
 * becomes that name's glyph number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class FontNameCache {
    private Dictionary2<String, GlyphNameTable> cache = new Dictionary2();
    private Object lock = new Object();

    FontNameCache() {
    }

    public void registerNames(String fontName, String[] names) {
        // Checked outside and again inside the lock, so only the first registration for a font
        // name builds a table; later calls with different names are ignored.
        if (!cache.containsKey(fontName)) {
            synchronized (lock) {
                if (!cache.containsKey(fontName)) {
                    GlyphNameTable nameTable = new GlyphNameTable();

                    for (int i = 0; i < names.length; ++i) {
                        nameTable.setGlyphName(i, names[i]);
                    }

                    cache.addItem(fontName, nameTable);
                }
            }
        }
    }

    GlyphNameTable lookup(String fontName) {
        // Returns null for a font name that was never registered.
        return cache.containsKey(fontName) ? (GlyphNameTable) cache.get_Item(fontName) : null;
    }
}
