package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * AttributeEndsWithSelector.
 */
public class AttributeEndsWithSelector extends AttributeSelector {

    /**
     * Initializes a new instance of the AttributeEndsWithSelector class.
     * @param namespace The namespace
     * @param localName Name of the local.
     * @param value     The value.
     */
    public AttributeEndsWithSelector(String namespace, String localName, String value) {
        super(namespace, localName, value);
    }

    @Override
    public String getSelectorText() {
        return StringHelper.concat(Character.valueOf('['), getLocalName2(), "$=\"", getValue(), "\"]");
    }

    /**
     * A null or empty expected value never matches, and neither does an attribute whose value is
     * empty; e.g. [href$=".pdf"] matches href="a.pdf".
     */
    @Override
    public boolean matches(Element element, String pseudoElement) {
        if (!hasMatchingAttribute(element)) {
            return false;
        }
        if (StringHelper.isNullOrEmpty(getValue())) return false;
        // Read only after hasMatchingAttribute has confirmed the attribute is present.
        String val = getAttributeValue(element);
        if (val.length() == 0) return false;
        return StringHelper.endsWith(val, getValue());
    }
}
