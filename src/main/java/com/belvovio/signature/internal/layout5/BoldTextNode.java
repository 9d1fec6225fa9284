/*
 * A text node that renders bold: it accepts no attributes, accepts every appended child, and
 * reports node type 2 with priority 1.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class BoldTextNode extends TextNode
{
	@Override
	final boolean acceptsAttribute(final String s, final int n)
	{
		return false;
	}

	@Override
	final boolean appendNode(final TextNode3 node)
	{
		this.isOpen();
		this.append(node);
		return true;
	}

	@Override
	final byte getNodeType()
	{
		return 2;
	}

	@Override
	final int getPriority()
	{
		return 1;
	}

	@Override
	final String getText()
	{
		// For example, base text "abc" gives "**abc**".
		return StringUtil.format("{0}{1}{2}", "**", super.getText(), "**");
	}
}
