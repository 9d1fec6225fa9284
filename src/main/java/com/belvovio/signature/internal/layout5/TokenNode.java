/*
 * A FieldValue of kind 6 holding its own FlatNodeList buffer, created with the node.
 */
package com.belvovio.signature.internal.layout5;

final class TokenNode extends FieldValue
{
	private FlatNodeList buffer = new FlatNodeList();

	final FlatNodeList getBuffer()
	{
		return this.buffer;
	}

	@Override
	final int getKind()
	{
		return 6;
	}
}
