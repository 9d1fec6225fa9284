package com.belvovio.signature.internal.c.a.a.e.c.c.properties;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Represents long integer property.
 */
public class LongProperty extends TypedProperty<Long> {

    /**
     * Initializes a new instance of the {@link LongProperty} class.
     *
     * @param type The property type.
     */
    public LongProperty(int type) {
        // Only the typed constructor exists here, so every LongProperty is built with a type.
        super(type);
        // Must be 0L, because an int literal cannot be boxed to Long. The direct write leaves
        // isAssigned false.
        this.value = 0L;
    }

    /**
     * Gets the integer property value.
     *
     * @return The integer value.
     */
    public long getValue() {
        return TypeUtils.convert(getTypedValue(), long.class);
    }

    /**
     * Reads the property {@code long} value from <paramref name="dwgValue" />.
     *
     * @param dwgValue The value of property.
     */
    @Override
    public void readFrom(PropertyValue dwgValue) {
        setTypedValue(dwgValue.getLongValue());
    }


    @Override
    public void setObjectValue(Object o) {
        // Converts through TypeUtils, so an Integer passed to assignValue is stored as a Long.
        setTypedValue(TypeUtils.convert(o, long.class));
    }

    @Override
    public Object getObjectValue() {

        return getTypedValue();
    }
}
