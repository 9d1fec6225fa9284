/*
 * Glyph key identified by an int value; its text form and hash both come from NumberFormatter.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class IntKey extends GlyphKey {
    private int value;

    public IntKey(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return NumberFormatter.format(this.value);
    }

    /**
     * Matches only another IntKey with the same value. A NameKey never matches, even one whose
     * name spells the same digits.
     */
    @Override
    public boolean equals(Object obj) {
        IntKey key = TypeUtils.as(obj, IntKey.class);

        if (key != null) {
            return this.value == key.value;
        }

        return false;
    }

    /**
     * Depends only on value, as equals does, so equal keys hash alike.
     */
    @Override
    public int hashCode() {
        return NumberFormatter.hash(this.value);
    }

    /**
     * Shared key for 0; GlyphLayout.Snapshot.DEFAULT uses it.
     */
    public static IntKey ZERO = new IntKey(0);
}
