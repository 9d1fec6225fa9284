/*
 * A text node that wraps its inner text in double tildes. It accepts every child node, rejects
 * every attribute, and reports type id 5 at level 1.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class TildeWrappedText extends TextNode
{
	@Override
	final boolean isValidAttribute(String name, int valueRaw)
	{
		return false;
	}

	@Override
	final boolean handleChild(TextNode3 node)
	{
		super.isOpen();
		super.addChild(node);

		return true;
	}

	@Override
	final byte getTypeId()
	{
		return 5;
	}

	@Override
	final int getLevel()
	{
		return 1;
	}

	@Override
	final String getText()
	{
		// The inner text abc becomes ~~abc~~.
		return StringUtil.format("{0}{1}{2}", "~~", super.getText(),
			"~~");
	}
}
