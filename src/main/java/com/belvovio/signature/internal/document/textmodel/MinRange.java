/*
 * Pairs an int flag with a double minimum and registers both as descriptors in the same getter and
 * setter callback form as the other nodes here. Both fields are primitives, so a fresh instance
 * reports 0 and 0.0 rather than null. The setters convert the incoming Object through
 * TypeHelper.cast before assigning.
 */
package com.belvovio.signature.internal.document.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.engine.formats.internal.runtime.delegates.LazyValue;

public class MinRange extends DataNode {
    private int flag;

    public final int getFlag() {
        return flag;
    }

    public final void setFlag(int value) {
        flag = value;
    }

    private double min;

    public final double getMin() {
        return min;
    }

    public final void setMin(double value) {
        min = value;
    }

    public MinRange() {
        // Registers each property with its serialized name; neither has an id.
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                // The int return autoboxes to Integer to fit LazyValue<Object>.
                return MinRange.this.getFlag();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // The value is converted through TypeHelper.cast to a boxed int, then unboxed with
                // intValue before assignment.
                MinRange.this.setFlag(TypeHelper.cast(value, int.class).intValue());
            }
        }, TypeHelper.typeOf(int.class), "Flag", ""));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return MinRange.this.getMin();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                MinRange.this.setMin(TypeHelper.cast(value, double.class).doubleValue());
            }
        }, TypeHelper.typeOf(double.class), "Min", ""));
    }
}
