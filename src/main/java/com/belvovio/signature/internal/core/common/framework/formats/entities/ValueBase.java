/*
 * Minimal ValueHolder that keeps one untyped value in a field. The value is read and replaced
 * through final accessors that subclasses cannot override.
 */
package com.belvovio.signature.internal.core.common.framework.formats.entities;

import com.belvovio.signature.internal.ifc.model.MethodOrder;

/**
* Base class holding a single value.
*/
public abstract class ValueBase implements ValueHolder {
    private Object value;

    @Override
    @MethodOrder(sortIndex = 100)
    public final Object getValue() {
        return value;
    }

    @Override
    @MethodOrder(sortIndex = 101)
    public final void setValue(Object value) {
        this.value = value;
    }
}
