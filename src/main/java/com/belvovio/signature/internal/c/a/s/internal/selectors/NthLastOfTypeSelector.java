package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nth.NthExpression;

class NthLastOfTypeSelector extends NthChildSelector2
{
	/**
	 * Initializes a new instance of the NthLastOfTypeSelector class.
	 */
	public NthLastOfTypeSelector(NthExpression expression)
	{
		// Both flags are false. Differs from nth-of-type only in the first.
		super(expression, "nth-last-of-type(", false, false);
	}
}
