package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nth.NthExpression;

/**
 * Differs from nth-child only in the second flag, and from nth-last-of-type only in the first.
 */
class NthOfTypeSelector extends NthChildSelector2
{
	/**
	 * Initializes a new instance of the NthOfTypeSelector class.
	 */
	public NthOfTypeSelector(NthExpression expression)
	{
		super(expression, "nth-of-type(", true, false);
	}
}
