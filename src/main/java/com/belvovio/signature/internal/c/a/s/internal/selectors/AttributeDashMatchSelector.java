package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents a selector matching attribute values that equal the given value
 * or start with it followed by a dash.
 */
public class AttributeDashMatchSelector extends AbstractAttributeSelector
{
    /**
     * Creates a new selector for a dash-separated attribute value.
     * @param name
     *            The namespace to use.
     *            @param attr
     *            The attribute to examine.
     *            @param val
     *            The value that has to match.
     */
    public AttributeDashMatchSelector(String name, String attr, String val) {
        super(name, attr, val);
    }

    /**
     * Translates the selector into a string representation.
     * @return The string representation.
     */
    @Override
    public String toSelectorText() {
        return StringHelper.concatAll('[', this.getAttribute(), "|=\"",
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

        final String value = getAttributeValue(element);

        // An attribute value shorter than the expected value cannot equal it or start with it.
        if (value.length() < this.getValue().length()) {
            return false;
        }

        // At equal length only exact equality matches; no dash is possible.
        if (value.length() == this.getValue().length()) {
            return StringHelper.areEqual(value, this.getValue());
        }

        // The expected value has to start at position 0, not just occur somewhere in the
        // attribute.
        if (StringHelper.indexOf(value, this.getValue()) != 0) {
            return false;
        }

        // The character right after the prefix must be '-'. "en" matches "en-US" but not
        // "english". An empty expected value matches "" or any value starting with '-'.
        return value.charAt(this.getValue().length()) == '-';
    }
}
