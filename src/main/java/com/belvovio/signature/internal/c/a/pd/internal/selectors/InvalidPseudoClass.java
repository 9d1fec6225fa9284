/*
 * Matches input elements whose value does not fully match their pattern attribute.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;

public class InvalidPseudoClass extends HtmlElementSelector {
	public InvalidPseudoClass() {
		super("invalid");
	}

	@Override
	public boolean matches(Element element, String pseudoElement) {
		if (!StringHelper.equalsIgnoreCase("input", element.getTagName(), (short) 5)) {
			return false;
		}

		// A missing or empty pattern gives false, and so does a missing or empty value, so an
		// empty field is never reported invalid.
		if (!element.hasAttribute("pattern")) {
			return false;
		}
		String pattern = element.getAttribute("pattern");
		if (StringHelper.isNullOrEmpty(pattern)) {
			return false;
		}

		if (!element.hasAttribute("value")) {
			return false;
		}
		String value = element.getAttribute("value");
		if (StringHelper.isNullOrEmpty(value)) {
			return false;
		}

		try {
			// Wrapping the pattern in ^(?:...)$ forces a whole-value match; for example, pattern
			// "\d+" rejects "12a". Any runtime exception thrown while building or running the
			// regex gives false.
			return !new Regex2("^(?:" + pattern + ")$").match(value).isSuccess();
		} catch (RuntimeException e) {
			return false;
		}
	}
}
