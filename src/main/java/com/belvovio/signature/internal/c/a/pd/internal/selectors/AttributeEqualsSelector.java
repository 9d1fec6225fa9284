package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents attribute equals selector.
 */
public class AttributeEqualsSelector extends AttributeSelector {

    /**
     * Initializes a new instance of the AttributeEqualsSelector class.
     * @param namespace The namespace
     * @param localName Name of the local.
     * @param value     The value.
     */
    public AttributeEqualsSelector(String namespace, String localName, String value) {
        super(namespace, localName, value);
    }

    @Override
    public String getSelectorText() {
        return StringHelper.concat(Character.valueOf('['), getLocalName2(), "=\"", getValue(), "\"]");
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        if (!hasMatchingAttribute(element)) {
            return false;
        }
        String val = getAttributeValue(element);
        // Only an attribute named exactly "lang" compares ignoring case, so [lang="EN"] matches
        // lang="en"; this name test is itself exact, so [LANG=...] and every other attribute take
        // the exact comparison.
        if ("lang".equals( getLocalName2())) {
            return StringHelper.equalsIgnoreCase(getValue(), val, (short) 5);
        } else {
            return StringHelper.equals(getValue(), val);
        }
    }
}
