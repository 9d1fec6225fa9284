/*
 * Adds each incoming value into a slot of the target element and flags that slot, while transform
 * ignores the previous value and returns the current one unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class AccumulatingCombiner extends PointTransform {
    @Override
    public double transform(double previous, double current) {
        return current;
    }

    @Override
    public void applyToElement(Element2 target, int index, double value) {
        target.values[index] += value;
        target.flags[index] = true;
    }
}
