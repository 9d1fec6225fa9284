package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.css.BaseStyle;

/**
 * Representation of an arbitrary selector part.
 *
 */
public abstract class SelectorPart implements CssFormattable {
    private BaseStyle style;

    /**
     * Visits the node with a cascade.
     *
     * @param style The style which triggers the visiting.
     */
    public void visit(BaseStyle style) {
        // Only the most recent style is kept; each visit overwrites it.
        this.style = style;
    }
}
