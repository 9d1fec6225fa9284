package com.belvovio.signature.internal.c.a.a.e.c.c.properties;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;

/**
 * Represents binary property.
 */
public class BinaryProperty extends TypedProperty<byte[]>
{
    /**
     * Unlike the other typed properties there is no no-argument constructor. The data starts null.
     */
    public BinaryProperty(int type)
    {
        super(type);
    }


    /**
     * Gets the data.
     *
     * @return The data.
     */
    public byte[] getData()
    {
        // Returns the stored array itself, not a copy.
        return getTypedValue();
    }

    /**
     * Sets the data.
     *
     * @param value The value of the data.
     */
    public void setData(byte[] value)
    {
        setTypedValue(value);
    }

    /**
     * Reads the property {@code byte[]} value from <paramref name="dwgValue" />.
     *
     * @param dwgValue The value of property.
     */
    @Override
    public void readFrom(PropertyValue dwgValue)
    {
        // Goes through setData, so reading marks the property as assigned, even when the data is
        // null.
        setData(dwgValue.getBinaryData());
    }

    @Override
    public Object getObjectValue() {
        return getData();
    }
}
