package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Name paired with a value.
 */
public class NamedValue {
    /**
     * The name.
     */
    private String nameField = StringHelper.EMPTY;

    /**
     * Gets the name.
     */
    public final String getName() {
        return nameField;
    }

    
    /**
     * The value.
     */
    private Object valueField = null;

    /**
     * Gets the value as an element.
     */
    public final ElementBase getElement() {
        // Casts the stored value. Throws ClassCastException when it is not an ElementBase, and
        // gives null when the value is null.
        return (ElementBase) valueField;
    }

    /**
     * Gets the value.
     */
    public final Object getValue() {
        return valueField;
    }

    /**
     * Sets the value.
     */
    public final void setValue(Object value) {
        // Replaces the value only; the name set by the constructor has no setter.
        valueField = value;
    }

    /**
     * Constructs a named value.
     */
    public NamedValue(String name, Object value) {
        nameField = name;
        valueField = value;
    }

    /**
     * The delegate for creating a new NamedValue object.
     */
    public abstract static class NamedValueFactory extends MulticastDelegate2 {
        /**
         * Builds a NamedValue for the given name. What value it holds is up to the implementation.
         */
        public abstract NamedValue create(String name);
    }
}
