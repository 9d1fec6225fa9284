/*
 * Formats Locator values as key, colon and value, writing the key and value through appendValue.
 * accepts is the gate for format: format casts without checking, so a non-Locator value throws
 * ClassCastException there.
 */
package com.belvovio.signature.internal.c.a.pd.internal.conditions;

import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class KeyValueFieldFormatter implements ConditionSupport.FieldFormatter {
    @Override
    public void format(TextBuilder2 tb, Object value) {
        Locator locator = (Locator) value;
        tb.appendValue((locator.getKey())).append(":").appendValue((locator.getValue()));
    }

    @Override
    public boolean accepts(Object value) {
        return TypeConverter.isInstance((value), Locator.class);
    }
}
