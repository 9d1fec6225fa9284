package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

/**
 * Represents the :empty pseudo class.
 */
public class EmptyPseudo extends PseudoClassSelectorBase
{
	/**
	 * Initializes a new instance of the EmptyPseudo class.
	 */
	public EmptyPseudo()
	{
		super("empty");
	}

	/**
	 * Determines whether the given element matches this selector. Mimics to run
	 * {@code document.querySelectorAll}.
	 */
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// Any child node counts, not only child elements.
		return element.getFirstChild() == null;
	}
}
