/*
 * Float property whose value is stored as the float's raw 32-bit pattern through the base atom's
 * int value. getValue decodes it from getData on first use and caches it.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.shaded.vendor.slides.ms.System.ByteConverter;
import com.belvovio.signature.internal.shaded.vendor.slides.ms.System.Nullable;

/**
 * Record storing a float property value.
 */
public class FloatPropertyAtom extends ByteDataAtom {
    private Nullable<Float> value = new Nullable<Float>();

    public FloatPropertyAtom() {
        setIntValue(2);
    }

    public FloatPropertyAtom(float newValue) {
        setIntValue(2);

        // Packs the float's four bytes into an int so the base stores the bit pattern rather than
        // a rounded number.
        int val = ByteConverter.toInt32(ByteConverter.toUInt32(ByteConverter.getBytes(newValue), 0));
        setIntValue(val);
    }

    public final float getValue() {
        if (!value.hasValue()) {
            parseValue();
        }
        return value.getValue();
    }

    @Override
    protected void parseValue() {
        value = new Nullable<Float>(ByteConverter.toSingle(getData(), 0));
    }
}
