/*
 * Typed wrapper over CollectionBase that stores GlyphPathCollection elements and casts them back
 * on access by index.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.CollectionBase;

public class CharStringCollection extends CollectionBase {

    public final void add(GlyphPathCollection cs) {
        getInnerList().addItem(cs);
    }

    public final GlyphPathCollection get(int index) {
        return (GlyphPathCollection) getInnerList().get_Item(index);
    }

    @Override
    public Object get_Item(int index) {
        return this.get(index);
    }
}
