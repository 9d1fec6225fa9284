package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents the universal selector matching every element.
 */
public class UniversalSelector extends UniversalSelector2 {
    public UniversalSelector() {
        // No selector text is given, so the base receives null.
        super(null);
    }

    /**
     * Translates the selector into a string representation.
     */
    @Override
    public String toCssString() {
        // Prints as empty, so a compound led by this selector prints as ".a" rather than "*.a".
        return StringHelper.EMPTY;
    }

    /**
     * Checks if the current element matches this selector.
     *
     * @param element
     *            The element to examine.
     * @param pseudoElement
     *            If set the selector will match pseudo elements (no regular
     *            matching if specified).
     * @return True always.
     */
    @Override
    public boolean matches(Element element, String pseudoElement) {
        // Both arguments are ignored, so even a null element matches.
        return true;
    }
}
