/*
 * Immutable pairing of a numeric value with a name, both fixed at construction.
 */
package com.belvovio.signature.internal.slides;

class NamedValue {
    private final double value;
    private final String name;

    public NamedValue(double Value, String Name) {
        value = Value;
        name = Name;
    }

    public final double getValue() {
        return value;
    }

    public final String getName() {
        return name;
    }
}
