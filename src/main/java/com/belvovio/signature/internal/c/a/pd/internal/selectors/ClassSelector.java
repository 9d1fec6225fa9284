/*
 * Matches an element whose class attribute contains the selector value as one whole
 * whitespace-separated token. The constructor flags any value that contains a space, and such a
 * value never matches. Matching searches the attribute text repeatedly and accepts a hit only when
 * whitespace or a string end lies on both sides of it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ClassSelector extends AttributeSelector {
	private static final String ATTRIBUTE_NAME = "class";
	private static final String WHITESPACE = " ";
	private boolean singleToken;

	public ClassSelector(String namespace, String value) {
		super(namespace, ATTRIBUTE_NAME, value);
		// Computed once, because the value never changes after construction.
		singleToken = StringHelper.indexOf(getValue(), WHITESPACE) == -1;
	}

	@Override
	public boolean matches(Element element, String pseudoElement) {
		if (!singleToken) {
			return false;
		}

		if (!hasMatchingAttribute(element)) {
			return false;
		}

		// comparison mode for the search depends on the document's quirks mode
		short comparison;
		// With no owning rule, mode 5 is used, the same mode as a document outside quirks mode; a
		// quirks-mode document uses 4.
		if ((getContext()) == null) {
			comparison = 5;
		} else if (getContext().getParentStyleSheet().getOwnerDocument().getCompatibility().isQuirksMode()) {
			comparison = 4;
		} else {
			comparison = 5;
		}

		String attributeValue = getAttributeValue(element);
		String value = getValue();
		int valueLength = attributeValue.length();
		int valueItemLength = value.length();
		int index = StringHelper.indexOf(attributeValue, value, comparison);
		// Example: value "btn" in "my-btn btn". The first hit is at index 3, but '-' precedes it,
		// so the search resumes at 6 and finds index 7. A space precedes it and 7 + 3 equals the
		// length 10, so the result is true.
		while (index != (-1)) {
			if ((index == 0 || CharUtil.isWhitespace(attributeValue.charAt(index - 1)))
					&& (index + valueItemLength == valueLength
							|| CharUtil.isWhitespace(attributeValue.charAt(index + valueItemLength)))) {
				return true;
			}
			index = StringHelper.indexOf(attributeValue, value, index + valueItemLength, comparison);
		}
		return false;
	}

	@Override
	public String getSelectorText() {
		// Produces the ".name" form, for example ".btn".
		return StringHelper.concat(new String[]{".", getValue()});
	}

	@Override
	public short getType() {
		return AbstractSelector.CLASS;
	}
}
