/*
 * Makes CssDeclarationBlock concrete without adding any behaviour of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

public class SimpleDeclarationBlock extends CssDeclarationBlock
{
	public SimpleDeclarationBlock(StyleResolver owner)
	{
		super(owner);
	}
}
