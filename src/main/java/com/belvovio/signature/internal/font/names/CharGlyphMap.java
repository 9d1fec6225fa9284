/*
 * Maps characters to CharGlyph objects, keyed by each glyph's getCharCode(). The fallback glyph is
 * only stored here: find never returns it, so callers must fetch it with getFallback themselves.
 */
package com.belvovio.signature.internal.font.names;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.fonts3.PrivateUseChars;

public class CharGlyphMap {

    private final FontIndex entries;
    private final boolean ignoreCase;
    private CharGlyph fallback;

    public CharGlyphMap(boolean ignoreCase) {

        this.entries = new FontIndex();
        this.ignoreCase = ignoreCase;
    }

    public final CharGlyph find(char c) {

        Object entry = entries.get(c);
        if (entry != null)
            return (CharGlyph) entry;

        // On a miss with ignoreCase set, find makes one more lookup: with
        // PrivateUseChars.fromPrivateUse(c) when isPrivateUse(c) holds, otherwise with
        // toPrivateUse(c). That lookup's result is returned even if it is null.
        if (ignoreCase) {
            if (PrivateUseChars.isPrivateUse(c))
                return (CharGlyph) entries.get(PrivateUseChars.fromPrivateUse(c));
            return (CharGlyph) entries.get(PrivateUseChars.toPrivateUse(c));
        }

        return null;
    }

    public final void add(CharGlyph glyph) {

        entries.put(glyph.getCharCode(), glyph);
    }

    public final CharGlyph getFallback() {

        return fallback;
    }

    public final void setFallback(CharGlyph value) {

        fallback = value;
    }
}
