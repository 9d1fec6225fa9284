/*
 * Holds a single origin as a DoubleList and exposes it through one descriptor named Origin with an
 * empty key. Shape2 keeps one of these objects as its transform.
 */
package com.belvovio.signature.internal.c.a.i.internal.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.geometry.DoubleList;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class Transform extends DataNode {
    public final DoubleList getOrigin() {
        return origin;
    }

    public final void setOrigin(DoubleList value) {
        origin = value;
    }

    /**
     * The DoubleList's length is not checked, and the origin stays null until set.
     */
    private DoubleList origin;

    public Transform() {
        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return Transform.this.getOrigin();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // Null passes the cast, so a descriptor write of null clears the origin.
                Transform.this.setOrigin((DoubleList) value);
            }
        }, TypeHelper.typeOf(DoubleList.class), "Origin", ""));

    }
}
