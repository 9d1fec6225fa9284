/*
 * Represents a style rule that pairs a selector list owned by this rule with a declaration block;
 * its title combines the joined selector text and the declarations.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Described;
import com.belvovio.signature.internal.engine.base.core.markup.values.IPropertyRule;
import com.belvovio.signature.internal.engine.base.core.markup.values.StringValue;

public class PropertyRule extends BaseStyle implements IPropertyRule
{
	private SelectorList selectors = new SelectorList(this);
	private CssDeclarationBlock declarations = new StateWrapper(this);

	public PropertyRule(StyleSheet document, Described parent)
	{
		super(document, parent, (short) 1);
	}

	public SelectorList getSelectors()
	{
		return selectors;
	}

	@Override
	public String getTitle()
	{
		return StringUtils.format("{0} {{ {1} }}", new Object[]{getSelector(), getDeclarations()});
	}

	@Override
	public void setTitle(String value)
	{
		// Setting a title only passes the text to the declaration block's appendFrom; the
		// selectors stay unchanged.
		declarations.appendFrom(value);
	}

	/**
	 * Gets the actual selectors.
	 */
	public String getSelector()
	{
		// Empty when no selectors have been added.
		return this.selectors.toString();
	}

	/**
	 * Gets the declarations.
	 */
	public StringValue getDeclarations()
	{
		return declarations;
	}
}
