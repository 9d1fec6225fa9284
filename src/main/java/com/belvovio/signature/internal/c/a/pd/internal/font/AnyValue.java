/*
 * Holds a wildcard style value whose equals returns true for any argument and whose hash code is
 * always 0, so all instances collide as one key; the nested factory turns any other input into
 * such a value and passes existing instances through unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;

public class AnyValue extends CssValue {
    public AnyValue(int code) {
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return true;
    }

    public static class AnyValueFactory extends PropertyContext {
        public AnyValueFactory(int code) {
            super(code);
        }

        @Override
        public CssValue convert(CssValue value, AttributeSet2 customContext, FoElement parentElement) {
            if (value instanceof AnyValue) {
                return value;
            }
            return new AnyValue(getIndex());
        }
    }
}
