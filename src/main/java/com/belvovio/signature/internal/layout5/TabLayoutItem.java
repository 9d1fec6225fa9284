/*
 * Width state for one layout item keyed by a style: it keeps lower and upper bounds, adjusted for
 * the style type, and a list of change nodes. createSpans gives each node a span at the effective
 * width, and computeLayout, once spanned and at least one node is finished, proposes the largest
 * or smallest finite node lower bound. Infinity marks an unset bound throughout, and reset returns
 * the bounds to infinity, or to zero after disableAuto.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

class TabLayoutItem implements VariableState
{
	public TabLayoutItem(ElementKey style, LayoutItem owner)
	{
		this.style = style;
		this.owner = owner;
		items = new ArrayList<ChangeNode>();
	}

	@Override
	public final ElementKey getStyle()
	{
		return style;
	}

	@Override
	public final int getType()
	{
		return style.getType();
	}

	@Override
	public final float getLowerBound()
	{
		return lowerBound;
	}

	@Override
	public final void setLowerBound(float lowerBound)
	{
		this.lowerBound = TableUtil.adjustForType(style.getType(), lowerBound);
	}

	@Override
	public final float getUpperBound()
	{
		return upperBound;
	}

	@Override
	public final void setUpperBound(float upperBound)
	{
		this.upperBound = TableUtil.adjustForType(style.getType(), upperBound);
	}

	@Override
	public final float getEffectiveWidth()
	{
		// The upper bound wins when finite; otherwise the lower bound, which may itself be
		// infinite.
		return !Float.isInfinite(upperBound) ? upperBound : lowerBound;
	}

	@Override
	public final float getMaxWidth()
	{
		// No maximum width is imposed.
		return Float.POSITIVE_INFINITY;
	}

	public final ArrayList<ChangeNode> getItems()
	{
		return items;
	}

	/**
	 * Pending state is not kept by this item.
	 */
	@Override
	public final void setPending(boolean pending)
	{
	}

	@Override
	public final LayoutItem getOwner()
	{
		return owner;
	}

	private boolean spanned;

	@Override
	public final boolean isSpanned()
	{
		return spanned;
	}

	/**
	 * Once set, spanned stays true; nothing in this class clears it.
	 */
	@Override
	public final void markSpanned(boolean flag)
	{
		spanned = true;
	}

	private boolean finished;

	@Override
	public final boolean isFinished()
	{
		return finished;
	}

	@Override
	public final void setFinished(boolean value)
	{
		finished = value;
	}

	@Override
	public final ArrayList<LayoutElement2> createSpans()
	{
		ArrayList<LayoutElement2> children = new ArrayList<LayoutElement2>();
		float width;
		// With no usable width no spans are made, even if items exist.
		if (Float.isInfinite(width = getEffectiveWidth()))
		{
			return children;
		}
		for (ChangeNode node : items)
		{
			ListUtil.add(children, new FloatUnitValue(width, node));
		}
		return children;
	}

	@Override
	public final ValueCompareItem computeLayout()
	{
		if (!spanned)
		{
			return null;
		}
		// Requires at least one finished node.
		if (!anyFinished())
		{
			return null;
		}
		float w;
		// Any enabled node selects the largest lower bound, otherwise the smallest; for bounds 5,
		// infinity and 3 that gives 5 or 3, and all-infinite bounds give no result.
		if (Float.isInfinite((w = extremeWidth(anyPending()))))
		{
			return null;
		}
		return new ValueCompareItem(w, this);
	}

	private boolean anyFinished()
	{
		for (ChangeNode twisted : items)
		{
			if (twisted.isFinished())
			{
				return true;
			}
		}
		return false;
	}

	private boolean anyPending()
	{
		for (ChangeNode consGroup : items)
		{
			if (consGroup.isEnabledFlag())
			{
				return true;
			}
		}
		return false;
	}

	private float extremeWidth(boolean larger)
	{
		// Infinity doubles as "no finite bound seen yet", so the first finite value is taken as is
		// and nodes with infinite bounds are skipped.
		float res = Float.POSITIVE_INFINITY;
		for (ChangeNode twisted : items)
		{
			if (Float.isInfinite(twisted.getLowerBound()))
			{
				continue;
			}
			if (Float.isInfinite(res))
			{
				res = twisted.getLowerBound();
			}
			else if (larger)
			{
				res = Math.max(res, twisted.getLowerBound());
			}
			else
			{
				res = Math.min(res, twisted.getLowerBound());
			}
		}
		return res;
	}

	@Override
	public final void disableAuto()
	{
		enabled = false;
	}

	@Override
	public final void reset()
	{
		// After disableAuto, a reset sets both bounds to zero instead of leaving them unset; both
		// setters still pass the value through adjustForType.
		setLowerBound(enabled ? Float.POSITIVE_INFINITY : 0F);
		setUpperBound(enabled ? Float.POSITIVE_INFINITY : 0F);
		finished = false;
	}

	private ElementKey style;
	private ArrayList<ChangeNode> items;
	private float lowerBound = Float.POSITIVE_INFINITY;
	private float upperBound = Float.POSITIVE_INFINITY;
	private boolean enabled = true;
	private LayoutItem owner;
}
