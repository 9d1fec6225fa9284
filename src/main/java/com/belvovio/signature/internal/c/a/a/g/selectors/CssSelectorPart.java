package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * A selector part that can provide textual CSS.
 */
public interface CssSelectorPart extends CssFormattable {
}
