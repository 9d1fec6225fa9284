/*
 * Bundles a value of type T with a converter from the real object to T and an assigner that writes
 * a value into a real object; all three are fixed at construction and exposed as final fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

class PropertyBinding<T, TRealObject> extends ValueHolderBase {
    public final T value;
    public final AsyncFunction<TRealObject, T> converter;
    public final ValueAssigner<T, TRealObject> assigner;

    public PropertyBinding(T value, AsyncFunction<TRealObject, T> converter, ValueAssigner<T, TRealObject> assigner) {
        this.value = value;
        this.converter = converter;
        this.assigner = assigner;
    }

    /**
     * Delegate type whose assign receives an old value and the real object to apply it to;
     * subclasses supply the body.
     */
    abstract static class ValueAssigner<T, TRealObject> extends MulticastDelegate2 {
        public abstract void assign(T oldValue, TRealObject realObject);
    }
}
