/*
 * Keeps a rule's selectors in insertion order, setting each selector's context to the owning rule
 * as it is added, and writes them out separated by commas.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.selectors.SelectorBase2;
import com.belvovio.signature.internal.c.a.s.internal.selectors.Selector2;
import com.belvovio.signature.internal.c.a.s.internal.buffer3.TextBuilder;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class RuleCollection implements IGenericEnumerable<Selector2>
{
	private List<Selector2> items;
	private CssRuleBase owner;

	public RuleCollection(CssRuleBase owner)
	{
		this.items = new List<Selector2>();
		this.owner = owner;
	}

	public final int count()
	{
		return this.items.size();
	}

	/**
	 * Out-of-range indexes, including negative ones and any index on an empty list, return null
	 * instead of throwing.
	 */
	public final Selector2 itemAt(int index)
	{
		if ((index < 0) || (index > this.items.size() - 1))
			return null;

		return this.items.get_Item(index);
	}

	@Override
	public final IGenericEnumerator<Selector2> iterator()
	{
		return this.items.iterator();
	}

	public final void add(SelectorBase2 selector)
	{
		// The context is set before the selector is stored, so every stored selector points at
		// this collection's owner.
		selector.setContext(this.owner);
		this.items.addItem(selector);
	}

	@Override
	public String toString()
	{
		// An empty collection gives an empty string; two selectors give "a, b", each written by
		// its own toCssString.
		if (this.count() == 0)
			return StringHelper.EMPTY;

		TextBuilder sb = new TextBuilder();
		sb.append(this.itemAt(0).toCssString());
		for (int i = 1; i < this.count(); i++)
		{
			sb.append(", ");
			sb.append(this.itemAt(i).toCssString());
		}

		return sb.toString();
	}
}
