package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Selectors describe the target of a style declaration. This is used in style
 * sheets and scoped style elements.
 */
public interface CssNode {
    /**
     * Returns string representation of the object
     * @return string representation of the object
     */
    String toCss();
}
