/*
 * Maps characters to glyphs through a hash table keyed by the boxed character, with an optional
 * second lookup and a default glyph. findGlyph tries the exact character and, when useFallback is
 * set, retries once with a base or fallback character from FontSymbolHelper. getGlyph and
 * findGlyphById fall back to resolveDefaultGlyph when nothing matches. That method tries the
 * default glyph, then the glyph for the space character, and throws otherwise. putGlyph and
 * addGlyph fill the table.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.thirdparty.vendor.platform.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.fonts6.FontSymbolHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.thirdparty.vendor.platform.system.IDisposable;

import java.util.Iterator;

public class CharGlyphMap {

    /**
     * Holds Glyph values keyed by Character; findGlyph treats a null lookup as a miss.
     */
    private final HashTable glyphsByCode;

    private Glyph defaultGlyph;
    /**
     * Fixed at construction; when true, findGlyph makes a second lookup before giving up.
     */
    private final boolean useFallback;

    public CharGlyphMap(boolean useFallback) {

        this.glyphsByCode = new HashTable();
        this.useFallback = useFallback;
    }

    public final Glyph findGlyph(char ch) {
        Glyph glyph = (Glyph) glyphsByCode.lookup(Character.valueOf(ch));
        if (glyph != null) {


            return glyph;
        }
        // Exactly one retry is made, and its result may still be null.
        if (useFallback) {

            // The base character is preferred whenever the helper reports one; otherwise the
            // fallback character is tried.
            if (FontSymbolHelper.hasBaseCharacter(ch)) {

                return (Glyph) glyphsByCode.lookup(Character.valueOf(FontSymbolHelper.getBaseCharacter(ch)));
            } else {

                return (Glyph) glyphsByCode.lookup(Character.valueOf(FontSymbolHelper.getFallbackCharacter(ch)));
            }
        } else {

            return null;
        }
    }

    public final void putGlyph(char ch, Glyph glyph) {
        glyphsByCode.add6(Character.valueOf(ch), glyph);
    }

    public final int glyphCount() {
        return glyphsByCode.size();
    }

    /**
     * Keys the glyph by its own char code, so callers need not pass the character separately.
     */
    public final void addGlyph(Glyph glyph) {
        glyphsByCode.add6(Character.valueOf(glyph.getCharCode()), glyph);
    }


    public final Glyph getDefaultGlyph() {
        return defaultGlyph;
    }

    public final void setDefaultGlyph(Glyph value) {
        defaultGlyph = value;
    }

    /**
     * Never returns null: it returns the matched glyph, the default, the space glyph, or throws
     * from resolveDefaultGlyph.
     */
    public final Glyph getGlyph(char ch) {
        Glyph glyph = findGlyph(ch);
        if (glyph != null) {


            return glyph;
        }

        return resolveDefaultGlyph();
    }

    /**
     * A linear scan over every stored glyph, matching the glyph index rather than the character.
     * If several glyphs share an index, the first in table iteration order wins; with no match the
     * default glyph chain applies.
     */
    public final Glyph findGlyphById(int gi) {
        Iterator iterator = glyphsByCode.getValues().iterator();

        try {
            while (iterator.hasNext()) {

                Glyph glyph = (Glyph) iterator.next();
                if (glyph.getIndex() == gi) {


                    return glyph;
                }
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {

                ((IDisposable) iterator).dispose();
            }
        }
        return resolveDefaultGlyph();
    }

    /**
     * Tries the explicit default first, then character 32 through findGlyph, so the fallback
     * lookup can apply to the space as well. It throws InvalidOperationException if neither
     * exists.
     */
    private Glyph resolveDefaultGlyph() {
        Glyph glyph = defaultGlyph;
        if (glyph != null) {


            return glyph;
        }


        glyph = findGlyph((char) 32);
        if (glyph != null) {


            return glyph;
        }


        throw new InvalidOperationException("Cannot find a glyph for this character code.");
    }
}
