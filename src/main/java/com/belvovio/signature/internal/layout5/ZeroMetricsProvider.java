/*
 * A function taking exactly zero arguments, since its minimum and maximum counts are both 0. It
 * always yields boolean false and allows no error code.
 */
package com.belvovio.signature.internal.layout5;

final class ZeroMetricsProvider extends CompositeFunction {
    @Override
    protected final FieldValue combine(FlatNodeList values) {
        return new BooleanValue2(false);
    }

    @Override
    protected final int getMinCount() {
        return 0;
    }

    @Override
    protected final int getMaxCount() {
        return 0;
    }

    @Override
    protected final boolean allowsErrorCode(int code) {
        return false;
    }
}
