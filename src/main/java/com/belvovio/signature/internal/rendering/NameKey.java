/*
 * Glyph key identified by a name string. Equality uses StringUtils.areEqual, and NOT_DEF is a
 * shared key for ".notdef".
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class NameKey extends GlyphKey {
    private String name;

    public NameKey(String name) {

        this.name = name;

    }

    public final String getName() {

        return this.name;

    }

    @Override
    public String toString() {

        return this.name;

    }

    /**
     * Matches only another NameKey whose name StringUtils.areEqual accepts; an IntKey never
     * matches.
     */
    @Override
    public boolean equals(Object obj) {

        NameKey key = TypeUtils.as(obj, NameKey.class);

        if (key != null) {

            return StringUtils.areEqual(this.name, key.name);

        }

        return false;
    }

    /**
     * Needs a non-null name, because name.hashCode() throws NullPointerException for null.
     */
    @Override
    public int hashCode() {

        return name.hashCode();

    }

    /**
     * Shared instance, so callers can reuse one key for this name.
     */
    public static NameKey NOT_DEF = new NameKey(".notdef");
}
