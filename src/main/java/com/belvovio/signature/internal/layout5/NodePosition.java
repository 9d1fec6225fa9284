/*
 * An immutable pairing of a text cursor with an integer position, both fixed at construction.
 */
package com.belvovio.signature.internal.layout5;

final class NodePosition
{
	private TextCursor node;
	private int position;

	NodePosition(TextCursor node, int position)
	{
		this.node = node;
		this.position = position;
	}

	final TextCursor getNode()
	{
		return this.node;
	}

	final int getPosition()
	{
		return this.position;
	}
}
