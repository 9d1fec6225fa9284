/*
 * Holds a text setting; no constructor sets an initial value, so getTypedValue returns null until
 * a default or a value is stored.
 */
package com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters;

import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;

public class StringParameter extends GenericParameter<String> {
    public StringParameter(int value) {
        this.typeCode = value;
    }

    public StringParameter(int value, int valueType) {
        super(value, valueType);
    }

    public StringParameter() {
    }

    public StringParameter(int groupCode, int valueType, String value) {
        super(groupCode, valueType, value);
    }

    @Override
    public void readFrom(TypedValue reader) {
        storeValue(reader.asString());
    }

    /**
     * The cast to String throws ClassCastException for a non-null argument that is not a string,
     * unlike the numeric parameters, which convert first.
     */
    @Override
    public void setValue(Object value) {
        storeValue((String) value);
    }

    @Override
    public Object getValue() {
        return getTypedValue();
    }
}
