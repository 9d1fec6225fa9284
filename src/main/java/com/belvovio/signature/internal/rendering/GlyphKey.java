/*
 * Base of the glyph identifiers, which are numeric keys and name keys. Equality is defined across
 * both kinds.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public abstract class GlyphKey {
    /**
     * Package-private, so only classes in this package can subclass it.
     */
    GlyphKey() {
    }

    public abstract String toString();

    public abstract int hashCode();

    /**
     * Two IntKeys match by value and two NameKeys by StringUtils.areEqual on their names. A mixed
     * pair, or any other object, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        IntKey ikLeft = TypeUtils.as(this, IntKey.class);
        IntKey ikRight = TypeUtils.as(obj, IntKey.class);

        if (ikRight != null && ikLeft != null) {
            return ikLeft.getValue() == ikRight.getValue();
        }

        NameKey nkLeft = TypeUtils.as(this, NameKey.class);
        NameKey nkRight = TypeUtils.as(obj, NameKey.class);

        if (nkLeft != null && nkRight != null) {
            return StringUtils.areEqual(nkLeft.getName(), nkRight.getName());
        }

        return false;
    }
}
