/*
 * Wraps a single DoubleList as a DataNode so it can sit as a child of PathSegment. The constructor
 * registers one descriptor, with id 0, whose reader and writer go through getPoints and setPoints.
 */
package com.belvovio.signature.internal.document.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.engine.formats.internal.lists.DoubleList;
import com.belvovio.signature.internal.common.engine.formats.internal.runtime.delegates.LazyValue;

public class PointList extends DataNode {
    private DoubleList points;

    public final DoubleList getPoints() {
        return points;
    }

    public final void setPoints(DoubleList value) {
        points = value;
    }

    public PointList() {
        // Registers the property with its serialized name and id.
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return PointList.this.getPoints();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // Stores the same DoubleList object that was passed in, so later edits to that
                // list are visible through getPoints.
                PointList.this.setPoints((DoubleList) value);
            }
        }, TypeHelper.typeOf(DoubleList.class), "Points", "0"));
    }
}
