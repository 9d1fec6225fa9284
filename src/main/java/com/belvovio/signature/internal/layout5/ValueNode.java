/*
 * CloneableNode whose getType always reports the fixed type code 2.
 */
package com.belvovio.signature.internal.layout5;

final class ValueNode extends CloneableNode
{
	@Override
	final int getType()
	{
		return 2;
	}
}
