/*
 * Matches when the length of the value is at least the length of the environment's kind. For
 * example, a value of 10 against a kind of 8 matches.
 */
package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.FormattingElementList;

public class GreaterOrEqualFilter extends WidthFeature {
    public GreaterOrEqualFilter(String name, CssValue value) {
        super(name, value);
    }

    @Override
    public boolean matches(FormattingElementList environment) {
        return getValue().getLength() >= environment.getKind().getLength();
    }
}
