/*
 * Attribute selector for the *= operator. It matches when the element's attribute contains the
 * selector value as a substring, with case sensitivity decided per attribute name.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ContainsCondition extends AttributeSelector {
	ContainsCondition(ConditionOwner scope, String name, String value) {
		super(scope, name, "*=", value);
	}

	@Override
	final boolean matches(XmlElementNode el, int pos) {
		if (getNamespace().isWildcard() && !getNamespace().isEmpty()) {
			return false;
		}
		// An empty value never matches, even though every string contains it.
		if (getValue().length() == 0) {
			return false;
		}
		String attributeValue;
		if ((attributeValue = el.getAttribute(getName())) == null) {
			return false;
		}
		return StringUtil2.matchesSubstring(attributeValue, getValue(), isCaseSensitive(getName()));
	}
}
