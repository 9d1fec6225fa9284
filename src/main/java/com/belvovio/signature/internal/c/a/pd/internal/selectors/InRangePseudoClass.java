/*
 * Matches form controls whose type attribute is "number" and whose integer value lies between min
 * and max, both bounds included.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

public class InRangePseudoClass  extends HtmlElementSelector  {
	public InRangePseudoClass() {
		super("in-range");
	}

	@Override
	public boolean matches(Element element, String pseudoElement) {
		if (!isFormControl(element)) {
			return false;
		}
		if (!hasAttributeValue(element, "type", "number")) {
			return false;
		}

		// A missing value counts as in range, and so does a value that does not parse.
		if (!element.hasAttribute("value")) {
			return true;
		}
		int[] value = {0};
		if (!IntParser.tryParse(element.getAttribute("value"), value)) {
			// Invalid data
			return true;
		}

		// A bound that is missing or does not parse falls back to the int extreme, so it never
		// excludes a value. Example: value 5, min "x" and max 3 give min = MIN_VALUE, and 5 <= 3
		// fails, so there is no match.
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

		return min[0] <= value[0] && value[0] <= max[0];
	}
}
