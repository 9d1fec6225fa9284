package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nth.NthExpression;

class NthChildSelector extends NthChildSelector2
{
	/**
	 * Initializes a new instance of the NthChildSelector class.
	 */
	public NthChildSelector(NthExpression expression)
	{
		// Differs from nth-of-type only in the second flag.
		super(expression, "nth-child(", true, true);
	}
}
