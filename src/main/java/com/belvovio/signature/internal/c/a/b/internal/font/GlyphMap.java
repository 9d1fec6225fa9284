package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.common.engine.core.internal.arrayutil.ResourceIterator;
import com.belvovio.signature.internal.collections4.Hashtable2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.fontio.FontNames;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

/**
 * Class for holding the table of font glyphs.
 */
public class GlyphMap {

    private final Hashtable2 glyphTable = new Hashtable2();
    private Glyph defaultGlyph;
    private boolean fallbackEnabled;

    /**
     * Creates new table of font glyphs.
     *
     * @param fallbackEnabled Whether a fallback character shall be used in place of missing characters.
     */
    public GlyphMap(boolean fallbackEnabled) {
        this.fallbackEnabled = fallbackEnabled;
    }

    /**
     * Gets a glyph for a Unicode character.
     *
     * @param c Character Unicode code.
     * @return Glyph object.
     */
    public final Glyph getGlyph(char c) {
        // An exact match always wins. When fallback is enabled, one extra lookup is made: a
        // private-use character is retried without the private offset, and any other character is
        // retried with it added.
        Glyph glyph = (Glyph) this.glyphTable.get2(Character.valueOf(c));
        if (glyph != null) return glyph;
        if (this.fallbackEnabled) {
            if (FontNames.isPrivateUse(c)) {
                return (Glyph) this.glyphTable.get2(Character.valueOf(FontNames.stripPrivateOffset(c)));
            }
            return (Glyph) this.glyphTable.get2(Character.valueOf(FontNames.addPrivateOffset(c)));
        }
        return null;
    }

    /**
     * Adds glyph to the Unicode character.
     *
     * @param c     Character Unicode code.
     * @param glyph Glyph object.
     */
    public final void putGlyph(char c, Glyph glyph) {
        // Keys the glyph by the given character and overwrites any glyph already stored there.
        // addGlyph instead keys by the glyph's own character.
        this.glyphTable.set(Character.valueOf(c), glyph);
    }

    /**
     * Gets the number of glyphs in the table.
     *
     * @return The number of glyphs in the table.
     */
    public final int size() {
        return this.glyphTable.size();
    }

    /**
     * Adds a glyph to the table.
     *
     * @param glyph Glyph object to add.
     */
    public final void addGlyph(Glyph glyph) {
        this.glyphTable.set(Character.valueOf(glyph.getCharacter()), glyph);
    }

    /**
     * Gets the default glyph.
     *
     * @return Default glyph.
     */
    public final Glyph getDefaultGlyph() {
        return this.defaultGlyph;
    }

    /**
     * Sets the default glyph.
     *
     * @param defaultGlyph Default glyph.
     */
    public final void setDefaultGlyph(Glyph defaultGlyph) {
        this.defaultGlyph = defaultGlyph;
    }

    /**
     * Gets glyph of the Unicode character or default glyph.
     *
     * @param c Character Unicode code.
     * @return Glyph object.
     */
    public final Glyph getGlyphOrDefault(char c) {
        // Never returns null; it either finds a glyph or throws through getFallbackGlyph.
        Glyph glyph = getGlyph(c);
        if (glyph != null) return glyph;
        return getFallbackGlyph();
    }

    /**
     * Gets a glyph with the given glyph code.
     *
     * @param glyphCode Glyph number as stored in the font.
     * @return Glyph object.
     */
    public final Glyph getGlyphByCode(int glyphCode) {
        // Linear scan over all glyphs. When several glyphs share a code, the first one in table
        // order is returned.
        Iterator localEnumerator = this.glyphTable.getValues().getUntypedEnumerator();
        try {
            while (localEnumerator.hasNext()) {
                Glyph glyph = (Glyph) localEnumerator.next();
                if (glyph.getCode() == glyphCode) return glyph;
            }
        } finally {
            if (TypeHelper.isInstance(localEnumerator, ResourceIterator.class)) {
                ((ResourceIterator) localEnumerator).release();
            }
        }
        return getFallbackGlyph();
    }

    /**
     * Tries the default glyph, then the space glyph, which also goes through the private-offset
     * fallback of getGlyph. If neither exists, it throws instead of returning null.
     */
    private Glyph getFallbackGlyph() {
        Glyph glyph = this.defaultGlyph;
        if (glyph != null) return glyph;
        glyph = getGlyph(' ');
        if (glyph != null) return glyph;
        throw new InvalidOperationException2("Cannot find a glyph for this character code.");
    }
}
