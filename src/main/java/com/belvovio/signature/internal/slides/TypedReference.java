/*
 * Holds a target through a WeakHolder and returns it via TypeHelper.tryCast to the class given at
 * construction.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.WeakHolder;

final class TypedReference<T> {
    private WeakHolder reference;
    private Class<T> type;

    public TypedReference(Class<T> type, T target) {
        this.type = type;
        reference = new WeakHolder((target));
    }

    public final T getValue() {
        return (reference != null) ? TypeHelper.tryCast(reference.getTarget(), type) : null;
    }
}
