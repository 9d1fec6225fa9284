package com.belvovio.signature.internal.c.a.a.e.c.c.properties;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Represents double property.
 */
public class DoubleProperty extends TypedProperty<Double> {


    public DoubleProperty(int type) {
        super(type);
       // The literal is 0.0 because an int 0 cannot be boxed to Double. The direct write leaves
       // isAssigned false.
       value = 0.0;
    }

    /**
     * Initializes a new instance of the {@link DoubleProperty} class.
     */
    public DoubleProperty(){
        value = 0.0;
    }

    /**
     * Gets the property value.
     *
     * @return The double value.
     */
    public double getValue() {
        return TypeUtils.convert(getTypedValue(), double.class);
    }

    /**
     * Sets the property value.
     *
     * @param value The double value.
     */
    public void setValue(double value) {
        // Autoboxes to Double and marks the property as assigned.
        setTypedValue(value);
    }

    /**
     * Reads the property {@code double} value from <paramref name="dwgValue" />.
     *
     * @param dwgValue The value of property.
     */
    @Override
    public void readFrom(PropertyValue dwgValue) {
        setTypedValue(dwgValue.getDoubleValue());
    }

    @Override
    public void setObjectValue(Object o) {
        // Converts any input through TypeUtils, so an Integer given to assignValue is stored as a
        // Double and not cast.
        setTypedValue(TypeUtils.convert(o, double.class));
    }

    @Override
    public Object getObjectValue() {

        return getTypedValue();
    }
}
