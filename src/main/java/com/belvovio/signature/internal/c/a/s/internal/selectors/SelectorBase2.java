/*
 * Base for selectors that can carry the CSS rule they belong to, which is used to resolve
 * namespace prefixes. Composite subclasses override setContext to pass it on to their parts.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.elements.CssRuleBase;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

public abstract class SelectorBase2 implements Selector2
{
	private CssRuleBase context;

	public abstract int getPriority();

	@Override
	public abstract String toCssString();

	@Override
	public abstract boolean matches(Element2 element, String pseudoElement);

	@Override
	public abstract int getSpecificity();

	/**
	 * Retrieves the current context.
	 * 
	 * @return The current context.
	 */
	protected final CssRuleBase getContext()
	{
		return context;
	}

	public void setContext(CssRuleBase value)
	{
		this.context = value;
	}

	/**
	 * Defaults to false; composite selectors override this to OR the answers of their parts.
	 */
	public boolean needsContext()
	{
		return false;
	}
}
