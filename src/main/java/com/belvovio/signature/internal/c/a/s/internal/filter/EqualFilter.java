/*
 * Media-feature test that matches when the length of its value equals the length of the
 * environment's name, e.g. 10 against 10.
 */
package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.FormattingElementList;

public class EqualFilter extends ValueFeature {
    public EqualFilter(String name, CssValue value) {
        super(name, value);
    }

    @Override
    public boolean matches(FormattingElementList environment) {
        return getValue().getLength() == environment.getName().getLength();
    }
}
