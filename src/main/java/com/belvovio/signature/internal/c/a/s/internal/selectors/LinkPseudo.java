package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * A selector that matches for links.
 */
public class LinkPseudo extends PseudoElementSelector
{
	/**
	 * Creates a new instance of the LinkPseudo class.
	 */
	public LinkPseudo()
	{
		super(null, "link");
	}

	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// Any element named a, in either case, matches, with or without an href.
		return StringHelper.equals(StringHelper.toUpperCase(element.getLocalName()), "A");
	}
}
