/*
 * Holds one ChartSettings reference, set once by the constructor and exposed through a read-only
 * getter.
 */
package com.belvovio.signature.internal.slides;

class ObjectHolder {
    private final ChartSettings wrapped;
    public final ChartSettings getWrapped() {
        return wrapped;
    }

    public ObjectHolder(ChartSettings wrapped) {
        this.wrapped = wrapped;
    }
}
