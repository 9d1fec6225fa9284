/*
 * Filters the clear property, defaulting to none and accepting only none, left, right or both.
 */
package com.belvovio.signature.internal.layout5;

final class ClearFunction extends AbstractValueFilter
{
	ClearFunction()
	{
		super("clear", false, CssValue.none, PropertyConditions.ofValues(CssValue.none, CssValue.left, CssValue.right, CssValue.both));
	}
}
