/*
 * Identifies a glyph by name. Equality and hashing both use the name string, and only another
 * GlyphName can be equal to it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class GlyphName extends GlyphId {
    private String name;
    /**
     * One shared instance for ".notdef", handed out by getNotdef.
     */
    private static final GlyphName NOTDEF = new GlyphName(".notdef");

    public GlyphName(String name) {
        this.name = name;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    public static GlyphName getNotdef() {
        return NOTDEF;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        // castOrNull gives null for anything that is not a GlyphName, so a LongObject of any value
        // is never equal to a GlyphName.
        GlyphName that = TypeConverter.castOrNull(obj, GlyphName.class);
        if (that != null) {
            return StringHelper.areEqual(this.name, that.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public GlyphName asGlyphName() {
        return this;
    }

}
