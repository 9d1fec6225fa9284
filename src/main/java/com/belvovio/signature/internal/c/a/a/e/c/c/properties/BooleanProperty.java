package com.belvovio.signature.internal.c.a.a.e.c.c.properties;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Represents boolean property.
 */
public class BooleanProperty extends TypedProperty<Boolean> {
    /**
     * Initializes a new instance of the {@link BooleanProperty} class.
     *
     * @param type The property type.
     */
    public BooleanProperty(int type) {
        super(type);
        // Writes the field directly so getValue has a non-null default while isAssigned stays
        // false.
        value = false;
    }

    public BooleanProperty(){
        value = false;
    }

    /**
     * Gets the value.
     *
     * @return The value.
     */
    public boolean getValue() {
        // Unboxes the stored Boolean through TypeUtils.convert.
        return TypeUtils.convert(getTypedValue(), boolean.class);
    }

    /**
     * Reads the property {@code bool} value from <paramref name="dwgValue" />.
     *
     * @param dwgValue The value of property.
     */
    @Override
    public void readFrom(PropertyValue dwgValue) {
        setTypedValue(dwgValue.getBoolValue());
    }

    /**
     * setObjectValue is inherited, so assignValue stores its argument by unchecked cast rather
     * than converting it.
     */
    @Override
    public Object getObjectValue() {
        return getTypedValue();
    }
}
