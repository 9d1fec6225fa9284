/*
 * Boolean OR over exactly two arguments that accepts no error code.
 */
package com.belvovio.signature.internal.layout5;

final class BooleanOrFunction extends CompositeFunction {
    @Override
    protected final FieldResult combine(FlatNodeList items) {
        // The second item's toBoolean is skipped when the first is true, since || short-circuits.
        return new BooleanValue2(items.get(0).toBoolean() ||
                items.get(1).toBoolean());
    }

    @Override
    protected final int getMaxCount() {
        return 2;
    }

    @Override
    protected final int getMinCount() {
        return 2;
    }

    @Override
    protected final boolean allowsErrorCode(int errorCode) {
        return false;
    }
}
