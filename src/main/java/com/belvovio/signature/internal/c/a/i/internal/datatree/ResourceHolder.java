/*
 * Wraps one value of type T as a data-tree node and registers a single descriptor named "Resource"
 * in the inherited item list. The descriptor reads and writes through getValue and setValue, so it
 * and direct callers share one field.
 */
package com.belvovio.signature.internal.c.a.i.internal.datatree;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.shaded.lib.base.internal.functional.Delegates.LazyValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ResourceHolder<T> extends DataNode {
    /**
     * Null until setValue or the descriptor's setter assigns it.
     */
    private T resource;

    public final T getValue() {
        return resource;
    }

    public final void setValue(T value) {
        resource = value;
    }

    public ResourceHolder(final AbstractType anType) {
        // The callbacks call back into this instance instead of capturing the current value, so
        // reads through the descriptor see later updates.
        items.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object invoke() {
                return ResourceHolder.this.getValue();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                ResourceHolder.this.setValue((T) value);
            }
        }, anType, "Resource", "0"));
    }

    public ResourceHolder() {
        // Registers the same descriptor as the typed constructor, but with the type built from
        // Object.class.
        items.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object invoke() {
                return ResourceHolder.this.getValue();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                ResourceHolder.this.setValue((T) value);
            }
        }, TypeHelper.fromClass(Object.class), "Resource", "0"));
    }
}
