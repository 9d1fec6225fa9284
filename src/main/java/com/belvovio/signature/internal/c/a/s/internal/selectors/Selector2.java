package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

/**
 * An interface to match selectors.
 */
public interface Selector2
{
	/**
	 * Generates a text representation of the selector.
	 */
	String toCssString();

	/**
	 * Determines whether the specified element matches the current selector.
	 * 
	 * @param element The element that should be matched.
	 * @param pseudoElement The pseudo element to match against.
	 * @return true if the specified element matches, otherwise false.
	 */
	boolean matches(Element2 element, String pseudoElement);

	/**
	 * Gets the cumulative weight of the selector for the determination of the priority.
	 */
	int getSpecificity();
}
