/*
 * Supplies a double through getValue and maps one double to another through scale.
 */
package com.belvovio.signature.internal.drawing.callbacks;

public abstract interface DoubleSource {
    public abstract double getValue();

    public abstract double scale(double value);
}
