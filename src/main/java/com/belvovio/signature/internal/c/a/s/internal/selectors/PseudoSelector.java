package com.belvovio.signature.internal.c.a.s.internal.selectors;

/**
 * The CSS Pseudo Selector.
 */
public interface PseudoSelector extends CssSelectable {
}
