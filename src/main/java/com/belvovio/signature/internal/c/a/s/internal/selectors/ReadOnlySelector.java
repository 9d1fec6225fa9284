package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;

/**
 * Represents the :read-only pseudo selector.
 */
public class ReadOnlySelector extends FormPseudoSelectorBase {
    /**
     * Creates a new pseudo-selector for (form) elements being read-only.
     */
    public ReadOnlySelector() {
        super("read-only");
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        if (!matchesFormControl(element)) {
            return false;
        }

        return element.hasAttribute("readonly");
    }
}
