/*
 * Reports 1 as the type of this cloneable node.
 */
package com.belvovio.signature.internal.layout5;

final class TypedCloneableNode extends CloneableNode
{
	@Override
	final int getType()
	{
		return 1;
	}
}
