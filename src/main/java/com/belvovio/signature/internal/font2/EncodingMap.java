/*
 * Keeps fonts, each tagged with the value of its getAscender, and finds one for a requested index.
 * It matches first by exact index and family name, then by looser index matches, then falls back
 * to any stored font.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.api.slides.ms.System.IDisposable;

import java.util.Iterator;

public class EncodingMap {

    private final String name;
    private final Dictionary<TrueTypeFont, Integer> indices;

    public EncodingMap(String name) {
        this.name = name;
        indices = new Dictionary<TrueTypeFont, Integer>();
    }

    public final int getCount() {
        return indices.size();
    }

    public final void add(TrueTypeFont font) {
        // Adding the same font again replaces its stored value rather than adding a second entry.
        indices.set_Item(font, font.getAscender());
    }

    /**
     * With exactMatch, only an entry whose value equals index and whose family name equals name is
     * returned, otherwise null. Without it, the fallbacks try index with 4, 8, 2 and then 1
     * cleared, each taken from the original index, then 0, then the first stored font. Example:
     * index 13 tries 13 with the name, then 9, 5, 13 again (bit 2 is already clear), 12 and 0.
     */
    public final TrueTypeFont findEntry(int index, boolean exactMatch) {

        TrueTypeFont[] outFont = new TrueTypeFont[]{null};

        boolean status = findByIndexAndName(index, name, outFont);

        TrueTypeFont font = outFont[0];

        if (status) {
            return font;
        }

        if (exactMatch) {
            return null;
        }

        status = findByIndex((index & ~4), outFont);

        font = outFont[0];

        if (status) {
            return font;
        }

        status = findByIndex((index & ~8), outFont);

        font = outFont[0];

        if (status) {
            return font;
        }

        status = findByIndex((index & ~2), outFont);

        font = outFont[0];

        if (status) {
            return font;
        }

        status = findByIndex((index & ~1), outFont);

        font = outFont[0];

        if (status) {
            return font;
        }

        status = findByIndex(0, outFont);

        font = outFont[0];

        if (status) {
            return font;
        }

        // Last resort: any font at all, or null only when the map is empty.
        Iterator<TrueTypeFont> iterator = indices.getKeys().iterator();
        try {
            if (iterator.hasNext()) {
                return iterator.next();
            }

            return null;
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Returns the first font, in dictionary order, whose value equals index, passing it back
     * through the one-element array.
     */
    private boolean findByIndex(int index, TrueTypeFont[] outDest) {
        for (KeyValuePair<TrueTypeFont, Integer> pair : indices) {
            if (pair.getValue() == index) {
                outDest[0] = pair.getKey();

                return true;
            }
        }

        return false;
    }

    private boolean findByIndexAndName(int index, String name, TrueTypeFont[] outFont) {
        for (KeyValuePair<TrueTypeFont, Integer> pair : indices) {
            if (pair.getValue() == index && pair.getKey().getFamilyName().equals(name)) {
                outFont[0] = pair.getKey();

                return true;
            }
        }

        return false;
    }
}
