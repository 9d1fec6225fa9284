/*
 * Matches form-control elements of type number whose integer value lies between the min and max
 * attributes, inclusive. A missing or unparsable value counts as in range, and a missing or
 * unparsable bound leaves that side open.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

/**
 * Represents the :in-range pseudo selector.
 */
public class InRangeSelector extends FormPseudoSelectorBase {
    /**
     * Creates a new pseudo-selector for (form) elements being in-range.
     */
    public InRangeSelector() {
        super("in-range");
    }

    /**
     * Ensure applies only to numeric controls.
     */
    @Override
    public boolean matches(Element element, String pseudoElement) {
        // These defaults stay in place when the min or max attribute is absent or is not an
        // integer.
        int min = Integer.MIN_VALUE;
        int max = Integer.MAX_VALUE;

        if (!matchesFormControl(element)) {
            return false;
        }

        if (!matchesAttribute(element, "type", "number")) {
            return false;
        }

        if (!element.hasAttribute("value")) {
            return true;
        }

        final String sv = (element.getAttribute("value"));

        // tryParse writes the parsed number into this one-element array.
        final int[] parsedValue = {0};
        final boolean valueInvalid = !Int32Helper.tryParse(sv, parsedValue);
        final int value = parsedValue[0];

        if (valueInvalid) {
            return true;
        }

        if (element.hasAttribute("min")) {
            String sm = (element.getAttribute("min"));

            final int[] parsedMin = {0};
            final boolean minInvalid = !Int32Helper.tryParse(sm, parsedMin);

            if (!minInvalid) {
                min = parsedMin[0];
            }
        }

        if (element.hasAttribute("max")) {
            String sb = (element.getAttribute("max"));

            final int[] parsedMax = {0};
            final boolean maxInvalid = !Int32Helper.tryParse(sb, parsedMax);

            if (!maxInvalid) {
                max = parsedMax[0];
            }
        }

        // Example: value 5 with min 1 and max 10 gives true, and value 11 gives false; with min
        // "abc", min stays Integer.MIN_VALUE, so any value up to max passes.
        return min <= value && value <= max;
    }
}
