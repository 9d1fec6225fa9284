/*
 * Wraps a page list of elements handed in at construction and exposes it through the
 * element-container contract, while ignoring every entry callback inherited from the thumbnail
 * base.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements2;

import com.belvovio.signature.internal.c.a.pd.internal.collections.PageList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.contracts.ElementContainer;
import com.belvovio.signature.internal.c.a.pd.internal.model.Element;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Thumbnail;

public class ElementCollection extends Thumbnail implements ElementContainer {
    private final PageList<Element> elements;

    public ElementCollection(PageList<Element> elements) {
        this.elements = elements;
    }

    /**
     * Entries reported to this collection are dropped without any effect.
     */
    @Override
    public final void onEntry(String key, long value, TypeInfo2 info) {
    }

    @Override
    public PageList<Element> getElements() {
        // Returns the stored list itself, so changes a caller makes show up in this collection.
        return this.elements;
    }
}
