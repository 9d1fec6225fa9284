/*
 * Matches when the length of the value is at most the length of the environment's name. For
 * example, a value of 8 against a name of 10 matches.
 */
package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.FormattingElementList;

public class LessOrEqualFilter extends DeviceWidthFeature {
    public LessOrEqualFilter(String name, CssValue value) {
        super(name, value);
    }

    @Override
    public boolean matches(FormattingElementList environment) {
        return getValue().getLength() <= environment.getName().getLength();
    }
}
