package com.belvovio.signature.internal.c.a.a.e.c.c.properties;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Represents short property.
 */
public class ShortProperty extends TypedProperty<Short> {


    /**
     * Initializes a new instance of the {@link ShortProperty} class.
     *
     * @param type The property type.
     */
    public ShortProperty(int type) {
        super(type);
        // The int constant 0 is boxed to Short here because it is a constant that fits in a short.
        // The direct write leaves isAssigned false.
        this.value = 0;
    }

    /**
     * Initializes a new instance of the {@link ShortProperty} class.
     */
    public ShortProperty(){
        value = 0;
    }

    /**
     * Gets the integer property value.
     *
     * @return The integer value.
     */
    public short getValue() {
        // Unboxes through TypeUtils.convert into a primitive short.
        return TypeUtils.convert(getTypedValue(), short.class);
    }

    /**
     * Reads the property {@code short} value from <paramref name="dwgValue" />.
     *
     * @param dwgValue The value of property.
     */
    @Override
    public void readFrom(PropertyValue dwgValue) {
        setTypedValue(dwgValue.getShortValue());
    }

    @Override
    public void setObjectValue(Object o) {
        // Converts through TypeUtils, so assignValue accepts an Integer or another numeric type.
        setTypedValue(TypeUtils.convert(o, short.class));
    }

    @Override
    public Object getObjectValue() {

        return getTypedValue();
    }

}
