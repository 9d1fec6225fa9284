package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.elements.CssRuleBase;

/**
 * A base class for selectors that combine each other.
 */
public abstract class CombinatorSelector extends SelectorBase2
{
	private Selector2 left;
	private Selector2 right;

	/**
	 * Creates a new instance of the CombinatorSelector class.
	 * 
	 * @param left
	 *            The selector to be matched.
	 * @param right
	 *            The selector used for the matching.
	 */
	protected CombinatorSelector(Selector2 left, Selector2 right)
	{
		// Both parts are cast to SelectorBase2 when the context is set or queried, so they must
		// extend it.
		this.left = left;
		this.right = right;
	}

	/**
	 * The selector to be matched.
	 */
	protected final Selector2 getLeft()
	{
		return this.left;
	}

	/**
	 * The selector used for the matching.
	 */
	protected final Selector2 getRight()
	{
		return this.right;
	}

	@Override
	public int getPriority()
	{
		// Every combinator has priority 10 unless a subclass overrides it.
		return 10;
	}

	@Override
	public int getSpecificity()
	{
		// Sum of both sides, e.g. 10 and 0 give 10.
		return getLeft().getSpecificity() + getRight().getSpecificity();
	}

	@Override
	public void setContext(CssRuleBase value)
	{
		((SelectorBase2) getLeft()).setContext(value);
		if (getRight() != null)
		{
			((SelectorBase2) getRight()).setContext(value);
		}
		super.setContext(value);
	}

	@Override
	public boolean needsContext()
	{
		// Non-short-circuit or, so both parts are always asked.
		return ((SelectorBase2) getLeft()).needsContext() | ((SelectorBase2) getRight()).needsContext();
	}
}
