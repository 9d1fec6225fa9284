/*
 * Matches an element when one of the space-separated words in its attribute equals the selector
 * value, and renders itself as [name~="value"]. An empty value, or one containing a space, can
 * never match, so it is rejected before the element is looked at.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * AttributeIncludesSelector.
 */
public class AttributeIncludesSelector extends AttributeSelector {

    public AttributeIncludesSelector(String namespace, String localName, String value) {
        super(namespace, localName, value);
    }

    @Override
    public String getSelectorText() {
        return StringHelper.concat(Character.valueOf('['), getLocalName2(), "~=\"", getValue(), "\"]");
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        // A value such as "a b" could never equal a single word after splitting, so it is turned
        // down at once.
        if (StringHelper.isNullOrEmpty(getValue()) || StringHelper.indexOf(getValue(), ' ') != -1) {
            return false;
        }
        if (!hasMatchingAttribute(element)) {
            return false;
        }
        // 1: remove empty entries
        String[] values = StringHelper.split(getAttributeValue(element), new char[]{' '}, (short) 1);
        // Example: attribute "x  y" gives the words "x" and "y" once empty entries are dropped, so
        // value "y" matches.
        for (String v : values) {
            if (StringHelper.equals(v, getValue())) {
                return true;
            }
        }
        return false;
    }
}
