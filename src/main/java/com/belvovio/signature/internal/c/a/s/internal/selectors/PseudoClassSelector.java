/*
 * Matches any element that carries the given attribute, whatever its value, since the base
 * receives name, attribute and a null value.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

public class PseudoClassSelector extends AbstractAttributeSelector {
    public PseudoClassSelector(String name, String attribute) {
        super(name, attribute, null);
    }

    @Override
    public boolean matches(Element2 element, String media) {
        return hasAttribute(element);
    }

}
