/*
 * Matches input elements that have a non-empty pattern when their value is missing, empty, or
 * fully matches that pattern.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ValidPseudoClass extends HtmlElementSelector {
	public ValidPseudoClass() {
		super("valid");
	}

	@Override
	public boolean matches(Element element, String pseudoElement) {
		if (!StringHelper.equalsIgnoreCase("input", element.getTagName(), (short) 5)) {
			return false;
		}

		if (!element.hasAttribute("pattern")) {
			return false;
		}
		String pattern = element.getAttribute("pattern");
		if (StringHelper.isNullOrEmpty(pattern)) {
			return false;
		}

		// A missing or empty value counts as valid; InvalidPseudoClass returns false in the same
		// case.
		if (!element.hasAttribute("value")) {
			return true;
		}
		String value = element.getAttribute("value");
		if (StringHelper.isNullOrEmpty(value)) {
			return true;
		}

		// A runtime exception while building or running the regex gives false, so such an element
		// matches neither this class nor InvalidPseudoClass.
		try {
			return new Regex2("^(?:" + pattern + ")$").match(value).isSuccess();
		} catch (RuntimeException e) {
			return false;
		}
	}
}
