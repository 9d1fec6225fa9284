package com.belvovio.signature.internal.c.a.a.e.c.c.properties;

/**
 * Represents base of every typed property.
 *
 * @param <T> The typed property value.
 */
public abstract class TypedProperty<T> extends PropertyBase {
    /**
     * Protected so subclass constructors can seed a default without marking the property as
     * assigned.
     */
    protected T value;

    /**
     * Initializes a new instance of the {@link TypedProperty} class.
     *
     * @param type The property type.
     */
    public TypedProperty(int type) {
        super(type);
    }


    public TypedProperty(){}

    /**
     * Gets the value of property.
     *
     * @return The typed value.
     */
    public final T getTypedValue() {
        return value;
    }

    /**
     * Sets the value of property type.
     *
     * @param value The typed value.
     */
    public final void setTypedValue(T value) {
        // Every write, including null, marks the property as assigned.
        setAssigned(true);
        this.value = value;
    }

    @Override
    public void setObjectValue(Object o) {
        // T is erased, so this cast checks nothing here. A wrongly typed value only fails later
        // where it is used as T.
        setTypedValue(((T)o));
    }

}
