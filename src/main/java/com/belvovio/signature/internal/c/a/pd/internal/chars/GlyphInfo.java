/*
 * Mutable holder for one glyph's name, alternate name, code, index and child glyphs, with plain
 * getters and setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class GlyphInfo {
    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    private int code;

    public final int getCode() {
        return code;
    }

    public final void setCode(int value) {
        code = value;
    }

    private Integer[] index = new Integer[1];

    /**
     * Returns a fresh one-element array holding the stored index, so writing into the result
     * leaves this object unchanged.
     */
    public final Integer[] getIndex() {
        Integer[] unsafeResult = new Integer[1];
        unsafeResult[0] = index[0];
        return unsafeResult;
    }

    /**
     * Copies only value[0] into the existing array, so value must be non-null with at least one
     * element, and any further elements are ignored.
     */
    public final void setIndex(Integer[] value) {
        this.index[0] = value[0];
    }

    private String altName;

    public final String getAltName() {
        return altName;
    }

    public final void setAltName(String value) {
        altName = value;
    }

    /**
     Gets or sets the children.
     **/
    private GenericList<GlyphInfo> children;

    public final GenericList<GlyphInfo> getChildren() {
        return children;
    }

    public final void setChildren(GenericList<GlyphInfo> value) {
        children = value;
    }
}
