package com.belvovio.signature.internal.layout5;

/**
 * Base for named measures.
 */
abstract class NamedMeasure implements Cloneable {
    private String name;

    public abstract double measure(ValueResolver resolver);

    /**
     * Copies value
     *
     * @return Copied value.
     */
    final NamedMeasure copy() {
        // Shallow copy through Object.clone, so the name reference is shared.
        return (NamedMeasure) this.memberwiseClone();
    }

    /**
     * Returns name.
     *
     * @return name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets name.
     *
     * @param value - Input value.
     */
    public final void setName(String value) {
        name = value;
    }

    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
