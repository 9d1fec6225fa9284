/*
 * Box-side properties whose CSS names carry the "margin-" prefix. The instance can be built empty,
 * from four explicit sides, from parsed CSS declarations, or as a copy.
 */
package com.belvovio.signature.internal.layout5;

final class MarginProperties extends BoxSideProperties
{
	MarginProperties()
	{
		super("margin-");
	}

	/**
	 * The arguments run top, bottom, right, left, which differs from the CSS shorthand order.
	 */
	MarginProperties(final double top, final double bottom, final double right, final double left)
	{
		this();
		this.setTop(top);
		this.setBottom(bottom);
		this.setRight(right);
		this.setLeft(left);
	}

	MarginProperties(final CssDeclarations declarations)
	{
		this();
		this.applyDeclarations(declarations);
	}

	private MarginProperties(final MarginProperties value)
	{
		super(value);
	}

	@Override
	public final Object duplicate()
	{
		return new MarginProperties(this);
	}

	/**
	 * findSide may return null. ensureSide goes through getOrAddSide, so it can create the entry.
	 */
	final MarginProperties getSide(final int sub, final boolean bg)
	{
		return (MarginProperties) this.findSide(sub, bg);
	}

	final MarginProperties ensureSide(final int sub, final boolean bg)
	{
		return (MarginProperties) this.getOrAddSide(sub, bg);
	}
}
