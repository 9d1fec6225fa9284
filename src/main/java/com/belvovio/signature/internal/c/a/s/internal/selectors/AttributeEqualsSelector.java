package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Used to match an attribute for exact matching.
 */
public class AttributeEqualsSelector extends AbstractAttributeSelector
{
	/**
	 * Creates a new instance of the AttributeEqualsSelector class.
	 * 
	 * @param attribute
	 *            The attribute to be matched.
	 * @param value
	 *            The value to be compared against.
	 */
	public AttributeEqualsSelector(String name, String attribute, String value)
	{
        super(name, attribute, value);
	}

	/**
	 * Generates the text representation of the selector.
	 */
	@Override
	public String toSelectorText()
	{
		// Always the quoted form, e.g. [type="text"].
		return StringHelper.concat(Character.valueOf('['), this.getAttribute(), "=\"", this.getValue(), "\"]");
	}

	/**
	 * Determines wether the specified element matches the current class. Mimics to
	 * run {@code document.querySelectorAll}.
	 */
    @Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// Unlike the base matching, this honours the namespace prefix through hasAttribute and
		// getAttributeValue.
		if (!this.hasAttribute(element))
		{
			return false;
		}
        String value = this.getAttributeValue(element);
		return StringHelper.equals(this.getValue(), value);
	}
}
