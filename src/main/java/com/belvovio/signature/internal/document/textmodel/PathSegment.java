/*
 * Couples a point list with a block of text frame properties and registers both child nodes as
 * descriptors with ids 1 and 2. The reader callbacks return the stored child objects themselves. A
 * consumer walking the descriptors can therefore step into PointList and TextFrameProperties and
 * reach their own descriptors in turn. Either child stays null until its setter runs.
 */
package com.belvovio.signature.internal.document.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.engine.formats.internal.runtime.delegates.LazyValue;

public class PathSegment extends DataNode {
    private PointList bezier;

    public final PointList getBezier() {
        return bezier;
    }

    public final void setBezier(PointList value) {
        bezier = value;
    }

    private TextFrameProperties data;

    public final TextFrameProperties getData() {
        return data;
    }

    public final void setData(TextFrameProperties value) {
        data = value;
    }

    public PathSegment() {
        // Registers each property with its serialized name and id.
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return PathSegment.this.getBezier();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // Only a PointList or null is accepted; any other type throws ClassCastException.
                PathSegment.this.setBezier((PointList) value);
            }
        }, TypeHelper.typeOf(PointList.class), "Bezier", "1"));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return PathSegment.this.getData();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // The same cast rule holds here for TextFrameProperties.
                PathSegment.this.setData((TextFrameProperties) value);
            }
        }, TypeHelper.typeOf(TextFrameProperties.class), "Data", "2"));
    }
}
