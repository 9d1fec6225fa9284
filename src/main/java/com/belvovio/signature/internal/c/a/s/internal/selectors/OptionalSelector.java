package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;

/**
 * Represents the :optional pseudo selector.
 */
public class OptionalSelector extends FormPseudoSelectorBase {
    /**
     * Creates a new pseudo-selector for (form) elements being optional.
     */
    public OptionalSelector() {
        super("optional");
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        if (!matchesFormControl(element)) {
            return false;
        }

        // Presence alone decides; required="false" still makes the control not optional.
        return !element.hasAttribute("required");
    }
}
