package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents a selector matching elements with the given id.
 */
public class IdSelector extends AbstractAttributeSelector {
    /**
     * Creates a new selector for the given id.
     * @param name
     *            The namespace to use.
     *            @param id
     *            The value of the id to match elements with.
     */
    public IdSelector(String name, String id) {
        // The attribute name is fixed to "id", so only the namespace and value vary between
        // instances.
        super(name, "id", id);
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
        // An element without the attribute never matches.
        if (!hasAttribute(element)) {
            return false;
        }

        // The whole value must be equal. No splitting on whitespace is done, unlike class
        // matching.
        return StringHelper.areEqual(getAttributeValue(element),
                getValue());
    }

    /**
     * Translates the selector into a string representation.
     * @return The string representation.
     */
    @Override
    public String toSelectorText() {
        // Example: value "main" prints as "#main".
        return StringHelper.concat(new String[]{"#", getValue()});
    }

    /**
     * Gets the specifity of this selector.
     * @return The specifity.
     */
    @Override
    public int getSpecificity() {
        // An id counts 100, against 10 for pseudo classes and 1 for a type selector.
        return 100;
    }
}
