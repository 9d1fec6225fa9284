/*
 * Represents a style rule made of selectors and declarations. It holds a RuleCollection of
 * selectors and a CssRootNode declaration block, both created in the constructor with this rule as
 * owner. toCssString joins the selector text and the block's formatted text. setText passes new
 * text straight to the block and leaves the selectors untouched.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.IStyleSheetRule;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssStyleRule extends CssRuleBase implements IStyleSheetRule
{
	public CssStyleRule(RenderContext2 context, INode parent)
	{
		super(context, parent, (short) 1);
		selectors = new RuleCollection(this);
		// CssRootNode's constructor reads getSourceItem() from this rule, which is why the block
		// is built here, after the base constructor call.
		declarationBlock = new CssRootNode(this);
	}

	private RuleCollection selectors;
	private CssDeclarationBlock declarationBlock;

	public final RuleCollection getSelectors()
	{
		return selectors;
	}

	@Override
	public String toCssString()
	{
		return StringHelper.format("{0} {{ {1} }}", new Object[]{getSelectorText(), getDeclarations()});
	}

	@Override
	public void setText(String value)
	{
		declarationBlock.setText(value);
	}

	@Override
	public final String getSelectorText()
	{
		return selectors.toString();
	}

	@Override
	public final Renderer getDeclarations()
	{
		return declarationBlock;
	}
}
