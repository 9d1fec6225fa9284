/*
 * Matches an element when its attribute equals the selector's value. A selector that names a
 * non-empty namespace never matches, and neither does an element without the attribute.
 */
package com.belvovio.signature.internal.layout5;

final class AttributeEqualsSelector extends AttributeSelector {
    AttributeEqualsSelector(ConditionOwner condition, String attribute, String value) {
        super(condition, attribute, "=", value);
    }

    @Override
    final boolean matches(XmlElementNode element, int flags) {
        String attrValue;
        if (this.getNamespace().isSpecified() && !this.getNamespace().isEmpty()) {
            return false;
        } else if ((attrValue = element.getAttribute(this.getName())) == null) {
            return false;
        } else {
            // The comparison ignores case only for attribute names that isCaseInsensitive reports;
            // all others are compared exactly.
            return this.isCaseInsensitive(this.getName()) ? com.belvovio.signature.internal.document.layout.internal.StringUtil2.equalsIgnoreCase(this.getValue(), attrValue) : com.belvovio.signature.internal.document.layout.internal.StringUtil.equals(this.getValue(), attrValue);
        }
    }
}
