package com.belvovio.signature.internal.c.a.a.e.c.c.properties;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;

/**
 * Property base class.
 */
public abstract class PropertyBase {
    private int type;
    /**
     * False after construction. TypedProperty.setTypedValue sets it to true on every write, and
     * only setAssigned clears it.
     */
    private boolean assigned;

    /**
     * Initializes a new instance of the {@link PropertyBase} class.
     *
     * @param type The property type.
     */
    public PropertyBase(int type)
    {
        setType(type);
    }

    /**
     * Leaves the type at 0 until readValue or assignValue sets it.
     */
    public PropertyBase(){

    }

    public final int getType()
    {
        return type;
    }

    /**
     * Private, so the type changes only through the constructor, readValue or assignValue.
     */
    private void setType(int type)
    {
        this.type = type;
    }

    /**
     * Reads the property value from <paramref name="dwgValue" />.
     *
     * @param type     The property type.
     * @param dwgValue The value.
     */
    public final void readValue(int type, PropertyValue dwgValue)
    {
        // The type is set before readFrom, so a subclass's readFrom already sees the new type.
        setType(type);
        readFrom(dwgValue);
    }

    /**
     * Sets the typed the property value.
     *
     * @param type  The property type.
     * @param value The value.
     */
    public final void assignValue(int type, Object value)
    {
        // The type is set first, for the same reason as in readValue, then the subclass stores or
        // converts the value.
        setType(type);
        setObjectValue(value);
    }

    /**
     * Reads the property value from <paramref name="dwgValue" />.
     *
     * @param dwgValue The value.
     */
    public abstract void readFrom(PropertyValue dwgValue);

    public final boolean isAssigned()
    {
        return assigned;
    }

    public final void setAssigned(boolean assigned)
    {
        this.assigned = assigned;
    }

    public abstract void setObjectValue(Object value);

    public abstract Object getObjectValue();
}
