package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * General CSS selector class.
 */
public interface CssSelector extends CssFormattable {
}
