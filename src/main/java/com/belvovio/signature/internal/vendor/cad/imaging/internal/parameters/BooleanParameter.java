/*
 * Wraps a boolean setting as a GenericParameter whose value starts as false and is read from a
 * TypedValue as a boolean.
 */
package com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters;

import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;

public class BooleanParameter extends GenericParameter<Boolean> {
    public BooleanParameter(int groupCode) {
        this.typeCode = groupCode;
        setInitialValue(false);
    }

    public BooleanParameter() {
        setInitialValue(false);
    }

    public BooleanParameter(int value, int valueType) {
        super(value, valueType);
        setInitialValue(false);
    }

    /**
     * Leaves the stored value null but sets value as the default, so getTypedValue returns that
     * default until a value is stored.
     */
    public BooleanParameter(int groupCode, int valueType, boolean value) {
        super(groupCode, valueType, value);
    }

    @Override
    public void readFrom(TypedValue reader) {
        storeValue(reader.getBoolean());
    }

    @Override
    public Object getValue() {
        return getTypedValue();
    }
}
