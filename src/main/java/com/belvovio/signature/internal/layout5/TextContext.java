/*
 * Pairs a text string with a style collection and, optionally, a list-level container, and exposes
 * them through accessors that also report whether text or a style is present.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class TextContext {
    private String text;
    private PropertyCollection3 style;
    private ListLevelData container;

    /**
     * Leaves the container null, so getContainer returns null for contexts built this way.
     */
    TextContext(String xanVal, PropertyCollection3 styleVal) {
        this.text = xanVal;
        this.style = styleVal;
    }

    TextContext(String xanVal, PropertyCollection3 styleVal, ListLevelData containerVal) {
        this(xanVal, styleVal);
        // Stores the result of copy(), not the argument itself; containerVal must not be null
        // because copy() is called on it.
        this.container = containerVal.copy();
    }

    final String getText() {
        return this.text;
    }

    final boolean hasText() {
        // Whatever StringUtil2 counts as having text decides this, not a plain null check.
        return StringUtil2.hasText(this.text);
    }

    final PropertyCollection3 getStyle() {
        return this.style;
    }

    final boolean hasStyle() {
        return this.style != null;
    }

    final ListLevelData getContainer() {
        return this.container;
    }
}
