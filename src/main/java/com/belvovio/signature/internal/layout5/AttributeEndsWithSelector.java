/*
 * Matches an element when its attribute value ends with the selector value, comparing
 * case-insensitively when isCaseInsensitive holds for the attribute name. Empty selector values,
 * missing attributes and values shorter than the suffix never match.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/// Represents CSS attribute selector.
final class AttributeEndsWithSelector extends AttributeSelector {
    
    AttributeEndsWithSelector(ConditionOwner owner, String name, String value){
        super(owner, name, "$=", value);
    }
    
    @Override
    final boolean matches(XmlElementNode node, int visitedLinksMask) {
        // Check namespace
        if (getNamespace().isAnyNamespace() && !getNamespace().isEmpty())
            return false;
        
        // Empty value never matches
        if (getValue().length() == 0)
            return false;
        
        // Find attribute
        String attr = node.getAttribute(getName());
        // The length check keeps the substring start from going negative. For example, attribute
        // "report.pdf" (10 chars) with value ".pdf" (4 chars) compares substring(6, 10), which is
        // ".pdf".
        if (attr == null || attr.length() < getValue().length())
            return false;
        
        // Compare tail
        String tail = attr.substring(
                attr.length() - getValue().length(),
                attr.length() - getValue().length() + getValue().length());
        
        if (isCaseInsensitive(getName())) {
            return StringUtil2.equalsIgnoreCase(tail, getValue());
        } else {
            return StringUtil.equal(tail, getValue()); 
        }
    }
}
