/*
 * Implements the CSS [attr~="value"] test: an element matches when its attribute value, split on
 * spaces, contains a word exactly equal to the selector value.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class AttributeWordSelector extends AbstractAttributeSelector {
    public AttributeWordSelector(String namespaceUri, String attribute, String value) {
        super(namespaceUri, attribute, value);
    }

    @Override
    public String toSelectorText() {
        return StringHelper.concat(new Object[]{Character.valueOf('['), getAttribute(), "~=\"", getValue(), "\"]"});
    }

    @Override
    public boolean matches(Element2 element, String media) {
        // A null, empty or space-containing selector value can never equal a single word, so it
        // fails at once; value "a b" is rejected even against attribute "a b".
        if (!StringHelper.isNullOrEmpty(getValue()) && StringHelper.indexOf(getValue(), ' ') == -1) {
            if (!hasAttribute(element)) {
                return false;
            } else {
                // For attribute "btn primary" and value "primary" the split yields "btn" and
                // "primary", and the second word matches.
                String[] split = StringHelper.split(getAttributeValue(element), new char[]{' '}, (short)1);

                for (String s : split) {
                    if (StringHelper.equals(s, getValue())) {
                        return true;
                    }
                }

                return false;
            }
        } else {
            return false;
        }
    }
}
