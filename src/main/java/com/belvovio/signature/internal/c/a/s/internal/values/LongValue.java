/*
 * Holds a long parsed from text as a NamedBase whose name is Int64Utils.format of the value. Null
 * or empty text is rejected with ArgumentNullException; any other bad text fails with whatever
 * Int64Utils.parse throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.values;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.naming2.NamedBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Int64Utils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class LongValue
    extends NamedBase {
    private long value;

    public LongValue(String value) {
        if (StringHelper.isNullOrEmpty(value)) {
            throw new ArgumentNullException("value");
        }
        this.setValue(Int64Utils.parse(value));
    }

    public final long getValue() {
        return this.value;
    }

    public final void setValue(long value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return Int64Utils.format(getValue());
    }
}
