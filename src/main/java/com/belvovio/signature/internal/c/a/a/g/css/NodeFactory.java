/*
 * Creates a style node for a numeric node type, giving it the owning sheet and the parent; codes 0
 * to 6 and 11 have a node class.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.values.Described;

public class NodeFactory
{
	public static NodeFactory create()
	{
		return new NodeFactory();
	}

	public Described createNode(short type, StyleSheet document, Described parent)
	{
		switch (type)
		{
			case 0:
				return new TextNode(document, parent);
			case 1:
				return new PropertyRule(document, parent);
			case 2:
				return new CharsetRule(document, parent);
			case 3:
				return new ImportRule(document, parent);
			case 4:
				return new MediaRule(document, parent);
			case 5:
				return new FontFaceRule(document, parent);
			case 6:
				return new PageRule(document, parent);
			case 11:
				return new CounterStyleRule(document, parent);
			// Any other code, such as 7 to 10, yields null, which callers must handle.
			default:
				return null;
		}
	}
}
