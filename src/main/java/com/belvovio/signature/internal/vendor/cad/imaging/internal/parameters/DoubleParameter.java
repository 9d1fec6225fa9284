/*
 * Holds a floating-point setting that starts at 0.0. Reading or setting a value stores it and
 * leaves the parameter flagged constant, so the stored value wins over any default.
 */
package com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters;

import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class DoubleParameter extends GenericParameter<Double> {
    public DoubleParameter(int value) {
        this.typeCode = value;
        setInitialValue(Double.valueOf(0));
    }

    public DoubleParameter() {
        setInitialValue(Double.valueOf(0));
    }

    public DoubleParameter(int value, int valueType) {
        super(value, valueType);
        setInitialValue(Double.valueOf(0));
    }

    public DoubleParameter(int groupCode, int valueType, Double value) {
        super(groupCode, valueType, value);
    }

    @Override
    public void readFrom(TypedValue reader) {
        storeValue(reader.getDouble());
        setConstant(true);
    }

    /**
     * Unlike the inherited unchecked cast, this converts the argument to Double through
     * TypeHelper.unboxTo before storing it.
     */
    @Override
    public void setValue(Object value) {
        storeValue(TypeHelper.unboxTo(value, Double.class));
        setConstant(true);
    }

    @Override
    public Object getValue() {
        return getTypedValue();
    }
}
