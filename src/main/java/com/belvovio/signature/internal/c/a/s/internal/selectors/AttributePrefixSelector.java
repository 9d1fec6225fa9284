package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents a selector checking if an attribute starts with the given value.
 */
public class AttributePrefixSelector extends AbstractAttributeSelector {
    /**
     * Creates a new selector for the given attribute and its start.
     * @param name
     *            The name of the namespace.
     *            @param type
     *            The attribute to check.
     *            @param value
     *            The starting value of the attribute.
     */
    public AttributePrefixSelector(String name, String type, String value) {
        super(name, type, value);
    }

    /**
     * Translates the selector into a string representation.
     * @return The string representation.
     */
    @Override
    public String toSelectorText() {
        return StringHelper.concatAll('[', this.getAttribute(), "^=\"",
                this.getValue(), "\"]");
    }

    /**
     * Checks if the current element matches this selector.
     * @param element
     *            The element to examine.
     *            @param pseudoElement
     *            If set the selector will match pseudo elements (no regular
     *            matching if specified).
     * @return True in case the current element core matches this selector.
     */
    @Override
    public boolean matches(Element element, String pseudoElement) {
        // A missing attribute never matches.
        if (!hasAttribute(element)) {
            return false;
        }

        // An empty or null expected value never matches, although every string starts with "".
        if (StringHelper.isNullOrEmpty(this.getValue())) {
            return false;
        }

        final String value = getAttributeValue(element);

        // An empty attribute value never matches.
        if (value.length() == 0) {
            return false;
        }

        return StringHelper.startsWith(value, this.getValue());
    }
}
