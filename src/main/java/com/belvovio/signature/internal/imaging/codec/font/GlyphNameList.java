/*
 * A glyph-name list over the inherited inner list; get_Item delegates to getName, which reads the
 * inner list directly and casts each element to String.
 */
package com.belvovio.signature.internal.imaging.codec.font;

import com.belvovio.signature.internal.imaging.codec.collections.AbstractList;

public class GlyphNameList extends AbstractList {
    public final String getName(int index) {
        return (String) getInnerList().get_Item(index);
    }

    @Override
    public Object get_Item(int index) {
        return this.getName(index);
    }
}
