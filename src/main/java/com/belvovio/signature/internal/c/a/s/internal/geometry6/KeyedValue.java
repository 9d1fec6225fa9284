package com.belvovio.signature.internal.c.a.s.internal.geometry6;

/**
 * Holds a named value.
 */
public class KeyedValue extends ElementContainer {
    // fields
    private Object value;
    /**
     * Name and value stay null until they are set.
     */
    private String name;

    // properties / methods
    /**
     * Gets the value.
     *
     * @return The value.
     */
    public final Object getValue() {
        // Returns the object exactly as it was stored, with no conversion.
        return value;
    }

    /**
     * Sets the value.
     *
     * @param value The value.
     */
    public final void setValue(Object value) {
        this.value = value;
    }

    /**
     * Gets the name.
     *
     * @return The name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param name The name.
     */
    public final void setName(String name) {
        this.name = name;
    }
}
