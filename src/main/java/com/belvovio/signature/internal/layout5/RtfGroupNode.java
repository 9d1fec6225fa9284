/*
 * A style node for a group: visitors are sent to visitGroupElement, its order is 8, and it holds
 * its children in a ListNumbering.
 */
package com.belvovio.signature.internal.layout5;

final class RtfGroupNode extends CloneableStyleNode
{
	private ListNumbering children = new ListNumbering();

	@Override
	final void apply(MathVisitor visitor)
	{
	    visitor.visitGroupElement(this);
	}

	@Override
	final int getOrder()
	{
		return 8;
	}

	final ListNumbering getChildren()
	{
		return this.children;
	}
}
