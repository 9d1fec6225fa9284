/*
 * Holds a 64-bit integer setting that starts at 0. Its only constructor takes the type code, and
 * both reading through getInt64 and setting a converted value store it and flag it constant.
 */
package com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters;

import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class LongParameter extends GenericParameter<Long> {
    public LongParameter(int value) {
        this.typeCode = value;
        setInitialValue(Long.valueOf(0));
    }

    @Override
    public void readFrom(TypedValue reader) {
        storeValue(reader.getInt64());
        setConstant(true);
    }

    @Override
    public void setValue(Object value) {
        storeValue(TypeHelper.unboxTo(value, long.class));
    }

    @Override
    public Object getValue() {
        return getTypedValue();
    }
}
