/*
 * Groups TrueTypeFont objects under one family name and picks one for requested integer flags.
 * addFont keys each font by its getTypoAscender value, overwriting any font already stored under
 * that key, and findFont looks the flags up in that same dictionary. A non-strict search widens
 * step by step and returns null only when the family holds no fonts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;

import java.util.Iterator;

/// Represents a font family: its fonts keyed by style flags
public class FontFamily {
    private final String name;

    public String getName() {
        return this.name;
    }

    private final IDictionary2<Integer, TrueTypeFont> fonts;

    public FontFamily(String name) {
        this.name = name;
        this.fonts = new Dictionary2<Integer, TrueTypeFont>();
    }

    public int getCount() {
        return this.fonts.size();
    }

    public void addFont(TrueTypeFont font) {
        if (this.fonts.containsKey(font.getTypoAscender())) {
            this.fonts.set_Item(font.getTypoAscender(), font);
        } else {
            this.fonts.addItem(Integer.valueOf(font.getTypoAscender()), font);
        }
    }

    /**
     * An exact key match wins; with isStrictSearch set, a miss returns null with no fallback.
     */
    public TrueTypeFont findFont(int flags, boolean isStrictSearch) {
        TrueTypeFont font = null;
        font = this.fonts.containsKey(flags) ? this.fonts.get_Item(flags) : null;
        if (font != null) {
            return font;
        }

        if (isStrictSearch) {
            return null;
        }

        // Drop one style flag at a time, then fall back to any font of the family
        int fontFlagsWithoutSansSerif = flags & (~4);
        // Each fallback clears one bit from the original flags, not from the previous attempt, in
        // the order 4, 8, 2, 1; for flags 5 the keys tried are 5, 1, 5, 5, 4 and then 0.
        font = this.fonts.containsKey(fontFlagsWithoutSansSerif) ? this.fonts.get_Item(fontFlagsWithoutSansSerif) : null;
        if (font != null) {
            return font;
        }

        int fontFlagsWithoutFixedPitch = flags & (~8);
        font = this.fonts.containsKey(fontFlagsWithoutFixedPitch) ? this.fonts.get_Item(fontFlagsWithoutFixedPitch) : null;
        if (font != null) {
            return font;
        }

        // The shift gives 2 here and 1 in the next step.
        int fontFlagsWithoutAllsmallCaps = flags & (~(1 << (2 - 1)));
        font = this.fonts.containsKey(fontFlagsWithoutAllsmallCaps) ? this.fonts.get_Item(fontFlagsWithoutAllsmallCaps) : null;
        if (font != null) {
            return font;
        }

        int fontFlagsWithoutForceBold = flags & (~(1 << (1 - 1)));
        font = this.fonts.containsKey(fontFlagsWithoutForceBold) ? this.fonts.get_Item(fontFlagsWithoutForceBold) : null;
        if (font != null) {
            return font;
        }

        font = this.fonts.containsKey(0) ? this.fonts.get_Item(0) : null;
        if (font != null) {
            return font;
        }

        // The last resort is the first value Dictionary2 iterates, so the font returned depends on
        // its iteration order; the iterator is disposed in the finally block when it implements
        // Disposable.
        Iterator iterator = this.fonts.getValues().iterator();
        try {
            if (!iterator.hasNext()) {
                return null;
            }
            return (TrueTypeFont) iterator.next();
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
