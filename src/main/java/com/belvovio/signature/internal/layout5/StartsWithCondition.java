/*
 * Matches an element when an attribute value begins with the selector value, as the CSS ^=
 * attribute operator does.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class StartsWithCondition extends AttributeSelector {
    StartsWithCondition(ConditionOwner owner, String name, String value) {
        super(owner, name, "^=", value);
    }

    @Override
    final boolean matches(XmlElementNode element, int specificity) {
        // A specified, non-empty namespace never matches.
        if (getNamespace().isSpecified() && !getNamespace().isEmpty()) {
            return false;
        }
        // An empty value never matches, and neither does a missing or shorter attribute; e.g.
        // value ab matches abc but not a.
        if (getValue().length() != 0) {
            String attrValue = element.getAttribute(getName());
            if (attrValue != null && attrValue.length() >= getValue().length()) {
                String sub = attrValue.substring(0, 0 + getValue().length());
                // For names flagged by isCaseInsensitive the prefix is compared ignoring case;
                // otherwise it is compared ordinally.
                if (isCaseInsensitive(getName())) {
                    return StringUtil2.equalsIgnoreCase(sub, getValue());
                }
                return StringUtil.equalsOrdinal(sub, getValue());
            }
        }
        return false;
    }
}
