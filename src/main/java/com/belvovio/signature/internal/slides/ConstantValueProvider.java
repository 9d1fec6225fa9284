/*
 * Value provider that ignores the shape bounds and returns the float fixed at construction.
 */
package com.belvovio.signature.internal.slides;

class ConstantValueProvider implements ValueProvider {
    public final float value;

    public ConstantValueProvider(float value) {
        this.value = value;
    }

    @Override
    public final float getValue(ShapeBounds3 shapeBounds) {
        return value;
    }
}
