/*
 * A math child node of type 10 that accepts only OfficeMath nodes (node type 35) whose math object
 * has type 11 or 12; it keeps an integer flags value under key 15460.
 */
package com.belvovio.signature.internal.layout5;

final class MathObjectPlaceholder extends ChildNode
{
	@Override
	final boolean acceptsMathNode(Node node)
	{
		if (node.getNodeType() == 35)
		{
			ChildNode mathObject = ((OfficeMath)node).getMathObject();
			if (mathObject.getMathObjectType() == 12 || mathObject.getMathObjectType() == 11)
				return true;
			return false;
		}
		return false;
	}

	@Override
	final int getMathObjectType()
	{
		return 10;
	}

	final int getMathFlags()
	{
		return (Integer) getValueOrDefault(15460);
	}

	final void setMathFlags(int value)
	{
		// A value of 0 removes the key instead of storing it, so getMathFlags then returns the
		// default.
		setOrRemove(15460, Integer.valueOf(value), value != 0);
	}

}
