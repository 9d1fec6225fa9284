/*
 * Value set whose matchesSingle is true only when it holds exactly one value that is sameAs
 * CssValue.none; singleton is such a set.
 */
package com.belvovio.signature.internal.layout5;

class SingleValueSelector extends ItemSet
{
	SingleValueSelector(CssValue innerValue)
	{
		super(innerValue);
	}

	SingleValueSelector(ValueList innerValues)
	{
		super(innerValues);
	}

	final boolean matchesSingle()
	{
		if (getCount() == 1 && first().sameAs(CssValue.none))
		{
			return true;
		}
		return false;
	}

	static SingleValueSelector singleton = new SingleValueSelector(CssValue.none);
}
