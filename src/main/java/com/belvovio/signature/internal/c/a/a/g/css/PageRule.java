/*
 * Represents a page rule that holds its own selector list and declaration block, both created with
 * this rule as owner. Its title is built from the selector text and the declarations and cannot be
 * set.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.base.core.markup.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.a.g.values.Described;
import com.belvovio.signature.internal.engine.base.core.markup.values.IPageRule;
import com.belvovio.signature.internal.engine.base.core.markup.values.StringValue;

public class PageRule extends BaseStyle implements IPageRule
{
	private SelectorList selectors = new SelectorList(this);
	private StateWrapper declarations = new StateWrapper(this);

	public PageRule(StyleSheet document, Described parent)
	{
		super(document, parent, (short) 6);
	}

	@Override
	public String getTitle()
	{
		return StringUtils.format("{0} {{{1}}}", new Object[]{getSelector(), getDeclarations()});
	}

	@Override
	public void setTitle(String value)
	{
		// Content changes go through getSelectors or the declaration block instead.
		throw new NotSupportedException();
	}

	/**
	 * Gets the actual selectors.
	 */
	public String getSelector()
	{
		// With no selectors the text is just "@page"; with selectors x and y it becomes "@page x,
		// y" through SelectorList.toString.
		if (selectors.count() == 0)
		{
			return "@page";
		}
		return StringUtils.format("{0} {1}", new Object[]{"@page", selectors});
	}

	/**
	 * Gets the declarations.
	 */
	@Override
	public StringValue getDeclarations()
	{
		return declarations;
	}

	/**
	 * Gets the selector list.
	 */
	public SelectorList getSelectors()
	{
		return selectors;
	}
}
