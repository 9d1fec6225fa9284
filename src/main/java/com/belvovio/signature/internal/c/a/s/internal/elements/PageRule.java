/*
 * Represents an @page rule made of an optional selector list and its own declaration block, both
 * created with this rule as their owner. Its CSS text is the selector text followed by the
 * declarations in braces. Rebuilding the rule from text is not supported.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.IPageRule;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PageRule extends CssRuleBase implements IPageRule
{
	private RuleCollection selectors;
	private CssRootNode declarationBlock;

	public PageRule(RenderContext2 context, INode parent)
	{
		super(context, parent, (short) 6);
		this.selectors = new RuleCollection(this);
		this.declarationBlock = new CssRootNode(this);
	}

	@Override
	public String toCssString()
	{
		// The doubled braces give literal braces around the declaration text, which comes from the
		// block's own string form.
		return StringHelper.format("{0} {{{1}}}", new Object[]{this.getSelectorText(), this.getDeclarationBlock()});
	}

	@Override
	public void setCssText(String value)
	{
		throw new NotImplementedException();
	}

	@Override
	public final String getSelectorText()
	{
		// With no selectors the text is just "@page". Otherwise it is "@page", one space, then the
		// selectors as RuleCollection joins them.
		if (this.selectors.count() == 0)
			return "@page";

		return StringHelper.format("{0} {1}", new Object[]{"@page", this.getSelectors()});
	}

	@Override
	public final Renderer getDeclarationBlock()
	{
		return this.declarationBlock;
	}

	public final RuleCollection getSelectors()
	{
		return this.selectors;
	}
}
