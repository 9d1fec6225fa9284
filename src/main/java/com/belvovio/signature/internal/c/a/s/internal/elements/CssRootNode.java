/*
 * A declaration block bound to its owning rule. It takes type info from the owner's source item
 * when it is built, and it reports that owner as both its parent block and its root.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;

public class CssRootNode extends CssDeclarationBlock
{
	public CssRootNode(CssRuleBase owner ) 
	{
		super(owner.getSourceItem().getTypeInfo());
		this.owner = owner;
	}
	private CssRuleBase owner;

	@Override
	public CssRuleBase getParentBlock() 
	{
		return owner;
	}

	@Override
	public INode getRoot() 
	{
		return getParentBlock();
	}
}
