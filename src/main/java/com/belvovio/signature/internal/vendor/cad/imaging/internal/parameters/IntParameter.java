/*
 * Holds a 32-bit integer setting that starts at 0, is read from a TypedValue with getInt32, and is
 * set from any boxed value after conversion through TypeHelper.unboxTo.
 */
package com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters;

import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class IntParameter extends GenericParameter<Integer> {
    public IntParameter(int value) {
        this.typeCode = value;
        setInitialValue(0);
    }

    public IntParameter() {
        setInitialValue(0);
    }

    public IntParameter(int value, int valueType) {
        super(value, valueType);
        setInitialValue(0);
    }

    /**
     * Takes value as the default rather than the stored value, so reads return it until storeValue
     * or readFrom runs.
     */
    public IntParameter(int groupCode, int valueType, int value) {
        super(groupCode, valueType, value);
    }

    @Override
    public void readFrom(TypedValue reader) {
        storeValue(reader.getInt32());
    }

    @Override
    public void setValue(Object value) {
        storeValue(TypeHelper.unboxTo(value, int.class));
    }

    @Override
    public Object getValue() {
        return getTypedValue();
    }
}
