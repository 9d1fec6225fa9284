/*
 * Node whose getType always reports type code 16.
 */
package com.belvovio.signature.internal.layout5;

final class ParagraphDataType extends CloneableNode
{
	@Override
	final int getType()
	{
		return 16;
	}
}
