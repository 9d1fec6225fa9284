/*
 * Matches an element whose count of earlier siblings sharing its prefix and text content satisfies
 * an nth index, and prints itself as selector text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class NthOfTypeMatcher extends AbstractVersioned
{
	private NodeIndex index;

	NthOfTypeMatcher(NodeIndex index)
	{
		this.index = index;
	}

	/**
	 * The counter is zero-based: an element preceded by two matching siblings passes 2 to
	 * matchesIndex. A root element, or one not found among its parent's children, gives false.
	 */
	@Override
	final boolean matches(XmlElementNode element, int version)
	{
		XmlElementNode parent = element.getParentNode();

		if (parent == null)
		{
			return false;
		}

		int counter = 0;

		for (XmlElementNode child : parent.getChildren())
		{
			if (child == element)
			{
				return index.matchesIndex(counter);
			}

			if (StringUtil.equalsText(child.getPrefix(), element.getPrefix()) &&
				StringUtil.equalsText(child.getTextContent(), element.getTextContent()))
			{
				counter++;
			}
		}

		return false;
	}

	/**
	 * The selector form carries a leading colon, while toPlainString gives the same text without
	 * it.
	 */
	@Override
	final String toSelectorString()
	{
		return new StringBuilder(":nth-of-type(")
			.append(index.getText())
			.append(")")
			.toString();
	}

	@Override
	protected final String toPlainString()
	{
		return new StringBuilder("nth-of-type(")
			.append(index.getText())
			.append(")")
			.toString();
	}
}
