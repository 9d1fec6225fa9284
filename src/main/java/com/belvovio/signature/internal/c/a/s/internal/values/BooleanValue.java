/*
 * Wraps a boolean as a NamedBase whose name is the value's text from Boolean.boolToString. The
 * string constructor rejects null or empty input with ArgumentNullException and otherwise parses
 * through Boolean.parseBool; the no-argument constructor gives false.
 */
package com.belvovio.signature.internal.c.a.s.internal.values;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.naming2.NamedBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class BooleanValue
    extends NamedBase {
    private boolean flag;

    public BooleanValue(boolean flag) {
        this.setFlag(flag);
    }

    public BooleanValue() {
        this(false);
    }

    public BooleanValue(String value) {
        if (StringHelper.isNullOrEmpty(value)) {
            throw new ArgumentNullException("value");
        }
        this.setFlag(Boolean.parseBool(value));
    }

    public final boolean getFlag() {
        return this.flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public String getName() {
        return Boolean.boolToString(getFlag());
    }
}
