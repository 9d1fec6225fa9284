/*
 * Node filter that accepts whatever the base filter accepts, plus nodes of type 35 whose math
 * object has type 7.
 */
package com.belvovio.signature.internal.layout5;

final class MathNodeFilter2 extends ChildNode
{
	@Override
	final boolean acceptsNode(Node node)
	{
		if (super.acceptsNode(node))
			return true;
		
		if (node.getNodeType() == 35)
		{
			if (((OfficeMath) node).getMathObject()
					.getMathObjectType() == 7)
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	@Override
	final int getMathObjectType()
	{
		return 23;
	}
	
	final void setVisibleFlag(boolean visible)
	{
		// The flag is passed as both value arguments of the attribute setter.
		this.setAttribute(15540, visible, visible);
	}
}
