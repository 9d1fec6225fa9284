package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// Represents an attribute word dash selector,
/// e.g. [foo|="bar"]
/// </summary>
public class AttributeDashSelector extends AttributeSelector {
    /// <summary>
    /// Instantiates a new attribute dash selector.
    /// </summary>
    /// <param name="namespaceUri">The namespaceUri to use.</param>
    /// <param name="localName">The name to use.</param>
    /// <param name="value">The value to use.</param>
    public AttributeDashSelector(String namespaceUri, String localName,
                                 String value) {
        super(namespaceUri, localName, value);
    }

    /// <summary>
    /// Gets the string representation of the selector.
    /// </summary>
    @Override
    public String getSelectorText() {
        return StringHelper.concat(
                new Object[]{'[', getLocalName2(), "|=\"", getValue(),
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
        // The element must carry the attribute before its value is compared.
        if (!hasMatchingAttribute(element)) {
            return false;
        }

        String attributeValue = getAttributeValue(element);

        // A shorter attribute value can neither equal the selector value nor start with it.
        if (attributeValue.length() < getValue().length()) {
            return false;
        }

        if (attributeValue.length() == getValue().length()) {
            // Equal lengths mean only an exact match can succeed; lang values use comparison mode
            // 5, other attributes plain equality.
            if ("lang".equals(getLocalName2())) {
                return StringHelper.equalsWithComparison(attributeValue, getValue(), (short)
                        5);
            }
            return StringHelper.equals(attributeValue, getValue());
        }

        // The selector value must be a prefix starting at index 0.
        if (StringHelper.indexOf(attributeValue, getValue()) != 0) {
            return false;
        }

        // The attribute is strictly longer here, so this index exists; with value "en", "en-US"
        // matches but "english" fails on 'g'.
        return attributeValue.charAt(getValue().length()) == '-';
    }
}
