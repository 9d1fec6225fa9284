/*
 * Holds one mutable float. The static helpers compare two holders through DoubleComparer rather
 * than ==.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render4;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;

/**
 * The float object.
 */
public  class FloatValue implements ValueObject {
    private float value;

    public FloatValue(float vl)
    {
        setValue(vl);
    }

    /**
     * Dereferences both arguments, so neither may be null.
     */
    public static boolean isEqual(FloatValue obj1, FloatValue obj2)
    {
        return DoubleComparer.isEqual(obj1.getValue(), obj2.getValue());
    }

    public static boolean isNotEqual(FloatValue obj1, FloatValue obj2)
    {
        return !isEqual(obj1, obj2);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
