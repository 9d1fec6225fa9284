/*
 * Matches an element only when both wrapped selectors match that same element and pseudo-element,
 * as in ".a.b". Specificity adds the two parts together. The context is handed to both parts, and
 * the pair needs context when either part does.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.elements.CssRuleBase;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Used to combine selectors as in .a.b
 */
public class AndSelector extends SelectorBase2
{
	private SelectorBase2 first;
	private SelectorBase2 second;

	public AndSelector(SelectorBase2 first, SelectorBase2 second)
	{
		this.first = first;
		this.second = second;
	}

	@Override
	public int getPriority()
	{
		// Fixed at 0; it does not depend on the priorities of the two parts.
		return 0;
	}

	@Override
	public String toCssString()
	{
		// The parts are joined with no separator because both apply to one element, e.g. "div" and
		// ".a" give "div.a".
		return StringHelper.concat(new String[] { this.first.toCssString(), this.second.toCssString() });
	}

	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// Short-circuits, so the second part is not evaluated when the first fails.
		return (this.first.matches(element, pseudoElement)) && (this.second.matches(element, pseudoElement));
	}

	@Override
	public int getSpecificity()
	{
		// E.g. two attribute selectors give 10 + 10 = 20.
		return this.first.getSpecificity() + this.second.getSpecificity();
	}

	@Override
	public boolean needsContext()
	{
		return this.first.needsContext() || this.second.needsContext();
	}

	@Override
	public void setContext(CssRuleBase value)
	{
		this.first.setContext(value);
		this.second.setContext(value);
	}
}
