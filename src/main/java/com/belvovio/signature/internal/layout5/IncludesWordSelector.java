/*
 * Implements the CSS ~= attribute selector. It matches when a word in the element's attribute
 * value, as split by CssValues.splitWhitespace, equals the selector value. The comparison ignores
 * case when isIgnoreCase reports so for the attribute name, and is exact otherwise.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class IncludesWordSelector extends AttributeSelector {
    IncludesWordSelector(ConditionOwner owner, String name, String value) {
        super(owner, name, "~=", value);
    }

    @Override
    final boolean matches(XmlElementNode element, int index) {
        // The selector never matches when its namespace reports any-namespace and is also
        // non-empty.
        if (this.getNamespace().isAnyNamespace() && !this.getNamespace().isEmpty()) {
            return false;
        } else {
            String attributeValue;
            if ((attributeValue = element.getAttribute(this.getName())) == null) {
                // An attribute that is absent, and so read as null, never matches.
                return false;
            } else {
                String[] words = CssValues.splitWhitespace(attributeValue);

                // Each word is compared whole. With words "x-large" and "bold", the value "bold"
                // matches at the second word, while "bol" matches none and returns false.
                for(int i = 0; i < words.length; ++i) {
                    if (this.isIgnoreCase(this.getName())) {
                        if (StringUtil2.equalsIgnoreCase(this.getValue(), words[i])) {
                            return true;
                        }
                    } else if (StringUtil.equalsString(this.getValue(), words[i])) {
                        return true;
                    }
                }

                return false;
            }
        }
    }
}
