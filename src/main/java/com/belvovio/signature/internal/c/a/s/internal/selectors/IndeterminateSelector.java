/*
 * Matches a form-control element whose indeterminate attribute holds "true" or "1", compared after
 * lowercasing, so "TRUE" also matches.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents the :indeterminate pseudo selector.
 */
public class IndeterminateSelector extends FormPseudoSelectorBase {
    /**
     * Creates a new selector for (form) elements being in an indetermined
     * state.
     */
    public IndeterminateSelector() {
        super("indeterminate");
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        if (!matchesFormControl(element)) {
            return false;
        }

        // Without the attribute there is no match, and a present attribute with any other value,
        // such as "false" or empty, also fails below.
        if (!element.hasAttribute("indeterminate")) {
            return false;
        }

        final String value = StringHelper.toLower(element.getAttribute("indeterminate"));

        return StringHelper.areEqual(value, "true") || StringHelper.areEqual(value, "1");
    }
}
