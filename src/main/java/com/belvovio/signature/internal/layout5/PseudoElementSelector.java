/*
 * Selector for a part of an element. It matches every node and reports the fixed specificity
 * 0,0,1, a single static instance shared by all selectors. It is rendered with one colon for types
 * 1 to 4 and with two colons for any other type.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/// <summary>
/// Represents a selector for a part of an element.
/// </summary>
final class PseudoElementSelector extends ElementBase
{
	private int pseudoType;
	private String name;
    private static Version2 SPECIFICITY = new Version2(0, 0, 1);

	PseudoElementSelector(int selectorType, String name)
	{
		StringUtil2.requireNonNull(name);
		this.pseudoType = selectorType;
		this.name = name;
	}

	@Override
	final boolean matches(XmlElementNode node, int idx)
	{
		return true;
	}

	@Override
	final int getPseudoType()
	{
		return pseudoType;
	}

	@Override
	final Version2 getVersion()
	{
		return SPECIFICITY;
	}

	@Override
	final String toSelector()
	{
		// For example, type 2 with name "before" gives ":before", while type 5 gives "::before".
		String p = (pseudoType == 1 || pseudoType == 2 || pseudoType == 3 || pseudoType == 4) ? ":" : "::";
		return p + name;
	}

	@Override
	final boolean isPseudoElement()
	{
		return true;
	}

	@Override
	protected final String toText()
	{
		return name;
	}
}
