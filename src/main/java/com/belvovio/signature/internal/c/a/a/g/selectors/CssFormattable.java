package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Indicates that the implementing type can provide textual CSS.
 */
public interface CssFormattable {
    /**
     * Converts the items to a textual CSS representation.
     *
     * @return The textual representation of the items.
     */
    String toCss();
}
