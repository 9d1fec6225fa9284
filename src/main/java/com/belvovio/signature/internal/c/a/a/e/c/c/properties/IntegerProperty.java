package com.belvovio.signature.internal.c.a.a.e.c.c.properties;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Represents integer property.
 */
public class IntegerProperty extends TypedProperty<Integer> {
    /**
     * Initializes a new instance of the {@link IntegerProperty} class.
     *
     * @param type The property type.
     */
    public IntegerProperty(int type) {
        super(type);
        // Writes the field directly, so the default 0 does not count as assigned.
        this.value = 0;
    }

    public IntegerProperty() {
        this.value = 0;
    }

    /**
     * Gets the integer property value.
     *
     * @return The integer value.
     */
    public int getValue() {
        // Unboxes through TypeUtils.convert into a primitive int.
        return TypeUtils.convert(getTypedValue(), int.class);
    }

    /**
     * Reads the property {@code int} value from <paramref name="dwgValue" />.
     *
     * @param dwgValue The value of property.
     */
    @Override
    public void readFrom(PropertyValue dwgValue) {
        setTypedValue(dwgValue.getIntValue());
    }

    @Override
    public void setObjectValue(Object o) {
        // Converts through TypeUtils, so assignValue accepts values of types other than Integer.
        setTypedValue(TypeUtils.convert(o, int.class));
    }

    @Override
    public Object getObjectValue() {

        return getTypedValue();
    }
}
