/*
 * Builds a tree of shapes: each node carries a ParagraphFrame tag, a Transform, a DoubleList of
 * bounds and a list of child Shape2 nodes, so shapes nest to any depth through the children list.
 * TextFrame keeps a list of these as its strikes. The constructor registers four descriptors. The
 * stream-tag descriptor is added first although its key is "99", followed by keys "0", "1" and
 * "6", so registration order does not follow key order.
 */
package com.belvovio.signature.internal.c.a.i.internal.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.geometry.DoubleList;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ParagraphFrame;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class Shape2 extends DataNode {
    public final ParagraphFrame getStreamTag() {
        return streamTag;
    }

    public final void setStreamTag(ParagraphFrame value) {
        streamTag = value;
    }

    private ParagraphFrame streamTag;

    public final Transform getTransform() {
        return transform;
    }

    public final void setTransform(Transform value) {
        transform = value;
    }

    private Transform transform;

    public final DoubleList getBounds() {
        return bounds;
    }

    public final void setBounds(DoubleList value) {
        bounds = value;
    }

    /**
     * Bounds are a DoubleList, so how many values it holds is not checked here.
     */
    private DoubleList bounds;

    public final List<Shape2> getChildren() {
        return children;
    }

    public final void setChildren(List<Shape2> value) {
        children = value;
    }

    /**
     * Children are Shape2 nodes of the same kind, so a walk over shapes recurses through this
     * list; the list is null until set.
     */
    private List<Shape2> children;

    public Shape2() {
        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return Shape2.this.getStreamTag();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                Shape2.this.setStreamTag((ParagraphFrame) value);
            }
        }, TypeHelper.typeOf(ParagraphFrame.class), "StreamTag", "99"));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return Shape2.this.getTransform();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                Shape2.this.setTransform((Transform) value);
            }
        }, TypeHelper.typeOf(Transform.class), "Transform", "0"));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return Shape2.this.getBounds();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // Null passes the cast to DoubleList, so a descriptor write of null clears the
                // bounds.
                Shape2.this.setBounds((DoubleList) value);
            }
        }, TypeHelper.typeOf(DoubleList.class), "Bounds", "1"));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return Shape2.this.getChildren();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void invoke(Object value) {
                // The cast is unchecked, so only List is verified at run time; elements that are
                // not Shape2 get through and fail later, when read as Shape2.
                Shape2.this.setChildren((List<Shape2>) value);
            }
        }, TypeHelper.typeOf(List.class), TypeHelper.typeOf(Shape2.class), "Children", "6"));

    }
}
