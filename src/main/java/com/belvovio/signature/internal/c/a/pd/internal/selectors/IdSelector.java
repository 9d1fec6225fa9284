/*
 * Matches an element whose id attribute equals the given value, renders as #value, and reports
 * type ID with specificity 100. Matching relies on hasMatchingAttribute and getAttributeValue from
 * the base class, with the attribute name fixed to "id".
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * IdSelector.
 */
public class IdSelector extends AttributeSelector {

    private final static String ATTRIBUTE_NAME = "id";

    /**
     * Initializes a new instance of the IdSelector class.
     * @param namespace The namespace
     * @param value     The value.
     */
    public IdSelector(String namespace, String value) {
        super(namespace, ATTRIBUTE_NAME, value);
    }

    @Override
    public short getType() { return AbstractSelectorCondition.ID; }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        if (!hasMatchingAttribute(element)) {
            return false;
        }
        // No case-insensitive mode is requested here, unlike the lang check in
        // AttributeEqualsSelector.
        return StringHelper.equals(getAttributeValue(element), getValue());
    }

    @Override
    public String getSelectorText() {
        return StringHelper.concat(new String[]{"#", getValue()});
    }

    @Override
    public int getSpecificity() {
        return 100;
    }
}
