/*
 * Mutable pair of a double value and a name, which start at their defaults of 0 and null.
 */
package com.belvovio.signature.internal.slides;

class ValueHolder3 {
    private double value;

    public final double getValue() {
        return value;
    }

    public final void setValue(double value) {
        this.value = value;
    }

    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
