/*
 * Overrides the equality test it inherits. It matches when the value's length is at most the
 * environment name's length, e.g. 8 against 10, the same test as LessOrEqualFilter.
 */
package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.FormattingElementList;

public class StrictLessOrEqualFilter extends EqualFilter {
    public StrictLessOrEqualFilter(String name, CssValue value) {
        super(name, value);
    }

    @Override
    public boolean matches(FormattingElementList environment) {
        return getValue().getLength() <= environment.getName().getLength();
    }
}
