/*
 * A content node of type 9 that rejects every visitor and counts as empty only when it has no
 * children.
 */
package com.belvovio.signature.internal.layout5;

final class EmptyContentNode extends ContentNodeBase
{
	EmptyContentNode(DelimiterRunParser parser, int index)
	{
		super(parser, index);
	}

	@Override
	final boolean acceptsVisitor(AbstractRenderStep visitor)
	{
		return false;
	}

	@Override
	final int getType()
	{
		return 9;
	}

	@Override
	protected final boolean isEmptyNode()
	{
		if (!hasChildren())
		{
			return true;
		}
		return false;
	}
}
