package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * A selector that combines two selectors to match siblings.
 */
public class AdjacentSiblingSelector extends CombinatorSelectorBase
{
	/**
	 * Creates a new instance of the AdjacentSiblingSelector class.
	 * 
	 * @param first The first selector matcher.
	 * @param second The second selector matcher.
	 */
	public AdjacentSiblingSelector(Selector2 first, Selector2 second)
	{
		super(first, second);
	}

	@Override
	public int getPriority()
	{
		// Overrides the combinator default of 10.
		return 12;
	}

	/**
	 * Gets the selector in text format.
	 */
	@Override
	public String toCssString()
	{
		return StringHelper.concat(new String[] { getFirst().toCssString(), " + ", getSecond().toCssString() });
	}

	/**
	 * Determines whether the specified element matches the current selector.
	 * 
	 * @param element The element that should be matched.
	 * @param pseudoElement The pseudo element to match against.
	 * @return true if the specified element matches, otherwise false.
	 */
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// The second part is tested on the element itself first, and the siblings are walked only
		// if it passes.
		if (!getSecond().matches(element, pseudoElement))
		{
			return false;
		}
		// Only the nearest previous element sibling is tested. Non-element nodes in between are
		// skipped, and if there is no element sibling the result is false.
		Node2 sibling = element.getPreviousSibling();
		while (sibling != null)
		{
			if (sibling.getNodeType() == 1)
			{
				// The sibling is matched without a pseudo-element.
				return getFirst().matches((Element2) sibling, null);
			}
			sibling = sibling.getPreviousSibling();
		}
		return false;
	}
}
