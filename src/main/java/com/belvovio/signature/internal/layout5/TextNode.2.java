/*
 * Leaf node of the HTML tree that, when visited, passes its text and escaped flag straight to
 * HtmlWriter.writeRaw.
 */
package com.belvovio.signature.internal.layout5;

final class TextNode extends LinkedTreeNode
{
	//region Private Field
	private String text;
	private boolean escaped;
	//endregion

	//region Constructor
	TextNode(String text, boolean escaped)
	{
		this.text = text;
		this.escaped = escaped;
	}
	//endregion

	@Override
	final void accept(HtmlWriter writer)
	{
		writer.writeRaw(text, escaped);
	}

	final String getText()
	{
		return text;
	}
}
