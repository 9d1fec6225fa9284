/*
 * Keeps a static map from family name to FontFamily, filled once from SystemFontCache when the
 * class is first loaded and never written afterwards. Lookups go straight to the map, and
 * firstFont gives a fallback family when a named one is absent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.font5.SystemFontCache;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class FontRegistry {
    private static final IDictionary2<String, FontFamily> fontsByName;

    static {
        fontsByName = new Dictionary2<String, FontFamily>();
        for (FontFamily font : new SystemFontCache().getFonts()) {
            // When two fonts share a name, the later one replaces the earlier, so each name maps
            // to a single family.
            if (fontsByName.containsKey(font.getName())) {
                fontsByName.set_Item(font.getName(), font);
                continue;
            }
            fontsByName.addItem(font.getName(), font);
        }
    }

    public static boolean containsFont(String familyName) {
        // Null or empty names are rejected before the map is consulted; getFont does no such
        // check.
        return CommonUtils.isNotNullOrEmpty(familyName) && fontsByName.containsKey(familyName);
    }

    public static FontFamily getFont(String name) {
        // Unknown names yield null instead of throwing.
        return fontsByName.containsKey(name) ? fontsByName.get_Item(name) : null;
    }

    public static FontFamily firstFont() {
        // Takes the first entry in the dictionary's iteration order, or null when the map is
        // empty; the finally block disposes the iterator if it is Disposable.
        Iterator iterator = fontsByName.iterator();
        try {
            if (iterator.hasNext()) {
                return (FontFamily) ((KeyValuePair2) iterator.next()).getValue();
            }
            return null;
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }
}
