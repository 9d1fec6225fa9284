package com.belvovio.signature.internal.c.a.a.e.c.c.properties;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;

/**
 * Represents string property.
 */
public class StringProperty extends TypedProperty<String> {
    /**
     * Initializes a new instance of the {@link StringProperty} class.
     *
     * @param type The property type.
     */
    public StringProperty(int type) {
        // No default is set, so getValue returns null until a value is read or set.
        super(type);
    }

    /**
     * Initializes a new instance of the {@link StringProperty} class.
     */
    public StringProperty() {
    }

    /**
     * Value.
     *
     * @return The {@code string} property value.
     */
    public String getValue() {
        return getTypedValue();
    }

    /**
     * Sets the string property value.
     *
     * @param value The value of property.
     */
    public void setValue(String value) {
        // Null is accepted and still marks the property as assigned.
        setTypedValue(value);
    }

    /**
     * Reads the property {@code string} value from <paramref name="dwgValue" />.
     *
     * @param dwgValue The value of property.
     */
    @Override
    public void readFrom(PropertyValue dwgValue) {
        setTypedValue(dwgValue.getStringValue());
    }

    @Override
    public void setObjectValue(Object o) {
        // A plain cast. A non-String argument throws ClassCastException, unlike the numeric
        // properties, which convert. Null passes through.
        setTypedValue((String)o);
    }

    @Override
    public Object getObjectValue() {
        return getTypedValue();
    }

}
