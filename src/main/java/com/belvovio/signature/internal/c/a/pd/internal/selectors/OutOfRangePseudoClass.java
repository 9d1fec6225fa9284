/*
 * Matches form controls whose type attribute is "number" and whose integer value is below min or
 * above max. A missing or unparsable value gives false here but true in InRangePseudoClass, so for
 * any such control exactly one of the two matches.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

public class OutOfRangePseudoClass extends HtmlElementSelector {
	public OutOfRangePseudoClass() {
		super("out-of-range");
	}

	@Override
	public boolean matches(Element element, String pseudoElement) {
		if (!isFormControl(element)) {
			return false;
		}
		if (!hasAttributeValue(element, "type", "number")) {
			return false;
		}

		if (!element.hasAttribute("value")) {
			return false;
		}
		int[] value = {0};
		if (!IntParser.tryParse(element.getAttribute("value"), value)) {
			// Invalid data
			return false;
		}

		// Bounds that are missing or do not parse become the int extremes, so they can never put a
		// value out of range.
		int[] min = {Integer.MIN_VALUE};
		int[] max = {Integer.MAX_VALUE};

		if (element.hasAttribute("min")) {
			if (!IntParser.tryParse(element.getAttribute("min"), min)) {
				min[0] = Integer.MIN_VALUE;
			}
		}
		if (element.hasAttribute("max")) {
			if (!IntParser.tryParse(element.getAttribute("max"), max)) {
				max[0] = Integer.MAX_VALUE;
			}
		}

		// Example: value 12 with max 10 gives 10 < 12, so the element matches.
		return value[0] < min[0] || max[0] < value[0];
	}
}
