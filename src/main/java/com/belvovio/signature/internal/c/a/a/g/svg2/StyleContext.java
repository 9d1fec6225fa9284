/*
 * Groups a size, 0x13 unless given to the constructor, with a style list and a default-style list
 * that every instance creates empty.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.vendor.engine.core.graphics.lists.ListCollection;

class StyleContext {
    int size = 0x13;
    ListCollection styles;
    ListCollection defaultStyles = new ListCollection();

    public StyleContext(int size, ListCollection styles) {
        this.size = size;
        this.styles = styles;
    }

    public StyleContext() {
        this.styles = new ListCollection();
    }
}
