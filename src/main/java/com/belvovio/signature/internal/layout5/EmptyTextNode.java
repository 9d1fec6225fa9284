/*
 * A document node of type 38 whose text is empty and which is only attached to its document.
 * accept returns true without calling the visitor, so visits pass over it.
 */
package com.belvovio.signature.internal.layout5;

final class EmptyTextNode extends Node
{
	EmptyTextNode(DocumentBase document)
	{
		this.setParentDocument(document);
	}

	@Override
	public final int getNodeType()
	{
		return 38;
	}

	@Override
	public final String getText()
	{
		return "";
	}

	@Override
	public final boolean accept(DocumentVisitor visitor)
	{
		return true;
	}
}
