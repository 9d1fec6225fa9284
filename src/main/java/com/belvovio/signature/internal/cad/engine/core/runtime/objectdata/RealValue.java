/*
 * Record value that holds one double, 0.0 until it is set.
 */
package com.belvovio.signature.internal.cad.engine.core.runtime.objectdata;

public class RealValue extends RecordValue {
    private double value;

    public double getValue() {
        return value;
    }

    public void setValue(double val) {
        value = val;
    }
}
