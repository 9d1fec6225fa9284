/*
 * Holds two CSS values and passes them, in order, to the base item set as a two-value list.
 */
package com.belvovio.signature.internal.layout5;

final class TextRunPair extends ItemSet
{
	private CssValue first;
	private CssValue second;

	final CssValue getFirst()
	{
		return this.first;
	}

	final CssValue getSecond()
	{
		return this.second;
	}

	TextRunPair(CssValue first, CssValue second)
	{
		super(new ValueList(first, second));
		this.first = first;
		this.second = second;
	}
}
