package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

/**
 * An interface for selectors that can match elements.
 */
public interface CssSelectable
{
	/**
	 * Text form of the selector, e.g. [type="text"].
	 */
	String toSelectorText();

	boolean matches(Element2 element, String pseudoElement);

	int getSpecificity();
}
