/*
 * Holds a node whose title is the plain text it was given; until setTitle is called, the title is
 * null.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.values.Described;
import com.belvovio.signature.internal.engine.base.core.markup.values.ITextNode;

class TextNode extends BaseStyle implements ITextNode
{
	private String text;

	public TextNode(StyleSheet document, Described parent)
	{
		super(document, parent, (short) 2);
	}

	@Override
	public String getTitle()
	{
		return this.text;
	}

	@Override
	public void setTitle(String value)
	{
		this.text = value;
	}
}
