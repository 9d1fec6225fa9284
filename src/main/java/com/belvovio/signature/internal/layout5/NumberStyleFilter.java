/*
 * Filters list levels by number style: levels where hasStyleOverride is false always pass and take
 * this style in apply, while overridden ones pass only on an exact match.
 */
package com.belvovio.signature.internal.layout5;

final class NumberStyleFilter implements NodeFilter2
{
	@Override
	public final boolean accept(ListLevelWrapper node)
	{
		return !node.hasStyleOverride() || this.numberStyle == node.getNumberStyle();
	}

	@Override
	public final void apply(ListLevelWrapper node)
	{
		if (!node.hasStyleOverride())
			node.setNumberStyle(this.numberStyle);
	}

	private int numberStyle;

	NumberStyleFilter(int numberStyle)
	{
		this.numberStyle = numberStyle;
	}
}
