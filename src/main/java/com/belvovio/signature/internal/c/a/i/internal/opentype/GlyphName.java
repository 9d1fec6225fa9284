/*
 * Identifies a glyph by its string name, with equality and hashing based on that string.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Defines glyph name
 */
public class GlyphName extends GlyphId {
    private String value;

    public GlyphName(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * One shared instance: calling setValue on it changes the name every caller of getNotdef sees.
     */
    private static final GlyphName NOTDEF = new GlyphName(".notdef");

    public static GlyphName getNotdef() {
        return NOTDEF;
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        GlyphName other;
        // Only another GlyphName can be equal; a LongValue is never equal to a name.
        if ((other = TypeHelper.cast(obj, GlyphName.class)) != null) {
            return StringFormatter.areEqual(this.value, other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null value makes this throw NullPointerException.
        return this.value.hashCode();
    }

    @Override
    public GlyphName asGlyphName() {
        return this;
    }
}
