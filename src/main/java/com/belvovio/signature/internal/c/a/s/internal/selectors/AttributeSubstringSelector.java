package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Used to match attributes with substring.
 */
public class AttributeSubstringSelector extends AbstractAttributeSelector
{
	public AttributeSubstringSelector(String name, String attribute, String value)
	{
		super(name, attribute, value);
	}

	/**
	 * Generates the text representation of the selector.
	 */
	@Override
	public String toSelectorText()
	{
		// Always the quoted form, e.g. [href*="x"].
		return StringHelper.concat(Character.valueOf('['), getAttribute(), "*=\"", getValue(), "\"]");
	}

	/**
	 * Determines whether the specified element matches the current class. Mimics to
	 * run {@code document.querySelectorAll}.
	 */
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
        if (!this.hasAttribute(element))
		{
			return false;
		}
		// A null or empty search value never matches, even though every string contains the empty
		// string.
		if (StringHelper.isNullOrEmpty(getValue()))
		{
			return false;
		}
		String value = this.getAttributeValue(element);
		// An attribute that is present but empty never matches.
		if (value.length() == 0)
		{
			return false;
		}
		return StringHelper.contains(value, getValue());
	}
    
}
