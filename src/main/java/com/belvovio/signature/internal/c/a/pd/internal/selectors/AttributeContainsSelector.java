package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// Represents an attribute contains selector,
/// e.g. [foo*="bar"]
/// </summary>
public class AttributeContainsSelector extends AttributeSelector {
    /// <summary>
    /// Instantiates a new attribute contains selector.
    /// </summary>
    /// <param name="namespaceUri">The namespaceUri to use.</param>
    /// <param name="localName">The name to use.</param>
    /// <param name="value">The value to use.</param>
    public AttributeContainsSelector(String namespaceUri, String localName,
                                     String value) {
        super(namespaceUri, localName, value);
    }

    /// <summary>
    /// Gets the string representation of the selector.
    /// </summary>
    @Override
    public String getSelectorText() {
        return StringHelper.concat(
                new Object[]{'[', getLocalName2(), "*=\"", getValue(),
                        "\"]"});
    }

    /// <summary>
    /// Checks if a given element satisfies the current selector.
    /// </summary>
    /// <param name="element">The element to check.</param>
    /// <param name="pseudoElement">The pseudo element to check.</param>
    /// <returns>True if it satisfies the selector, otherwise false.</returns>
    @Override
    public boolean matches(Element element, String pseudoElement) {
        // The element must carry the attribute named by the selector before its value is
        // inspected.
        if (!hasMatchingAttribute(element)) {
            return false;
        }
        // A null or empty search value never matches, although every string contains the empty
        // string.
        if (StringHelper.isNullOrEmpty(getValue())) {
            return false;
        }

        String attributeValue = getAttributeValue(element);
        // A present but empty attribute never matches.
        if (attributeValue.length() == 0) {
            return false;
        }

        // Substring test anywhere in the value, e.g. [foo*="ar"] matches foo="bar".
        return StringHelper.contains(attributeValue, getValue());
    }
}
