/*
 * Media-feature test that matches when the length of its value equals the length of the
 * environment's kind, e.g. 12 against 12.
 */
package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.FormattingElementList;

public class EqualKindFilter extends ValueFeature {
    public EqualKindFilter(String name, CssValue value) {
        super(name, value);
    }

    @Override
    public boolean matches(FormattingElementList environment) {
        return getValue().getLength() == environment.getKind().getLength();
    }
}
