/*
 * Holds a 16-bit setting that starts at 0, is read from a TypedValue with getInt16, and is set
 * from any boxed value after TypeHelper.unboxTo conversion. The image entities use it for
 * contrast, brightness, fade level, opacity and the clip settings.
 */
package com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters;

import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ShortParameter extends GenericParameter<Short> {
    public ShortParameter(int value) {
        this.typeCode = value;
        setInitialValue((short) 0);
    }

    public ShortParameter() {
        setInitialValue((short) 0);
    }

    public ShortParameter(int value, int valueType) {
        super(value, valueType);
        setInitialValue((short) 0);
    }

    /**
     * value becomes the default, and the stored value stays null until something is stored.
     */
    public ShortParameter(int groupCode, int valueType, short value) {
        super(groupCode, valueType, value);
    }

    @Override
    public void readFrom(TypedValue reader) {
        storeValue(reader.getInt16());
    }

    @Override
    public void setValue(Object value) {
        storeValue(TypeHelper.unboxTo(value, short.class));
    }

    @Override
    public Object getValue() {
        return getTypedValue();
    }
}
