/*
 * Describes one node of a drawable tree: a NamedValue tag, a TransformOrigin, a RectangleF bounds
 * and a list of child nodes of this same class. Each is exposed through the DataNode property
 * registry. The Children property makes the structure recursive, so a walk that follows registered
 * properties descends level by level through nested child lists. No field is initialized, so a new
 * node has a null children list, not an empty one.
 */
package com.belvovio.signature.internal.text.model;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.layout.NamedValue;
import com.belvovio.signature.internal.core.engine.document.text.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class GraphicObject extends DataNode {
    /**
     * This tag is registered first in the constructor, ahead of the transform, bounds and
     * children.
     */
    private NamedValue streamTag;
    private TransformOrigin transform;
    private RectangleF bounds;
    /**
     * Holds nodes of this same class; this list is what gives the tree its depth.
     */
    private ItemList2<GraphicObject> children;

    public final NamedValue getStreamTag() {
        return this.streamTag;
    }
    public final void setStreamTag(NamedValue value) {
        this.streamTag = value;
    }

    public final TransformOrigin getTransform() {
        return this.transform;
    }
    public final void setTransform(TransformOrigin value) {
        this.transform = value;
    }

    public final RectangleF getBounds() {
        return this.bounds;
    }
    public final void setBounds(RectangleF value) {
        this.bounds = value;
    }

    public final ItemList2<GraphicObject> getChildren() {
        return this.children;
    }
    public final void setChildren(ItemList2<GraphicObject> value) {
        this.children = value;
    }

    public GraphicObject() {
        // StreamTag is added first, even though its last string argument, 99, is the largest
        // literal of the four.
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return GraphicObject.this.getStreamTag();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 GraphicObject.this.setStreamTag((NamedValue)value);
            }
        }, TypeUtils.getRuntimeType(NamedValue.class), "StreamTag", "99"));

        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return GraphicObject.this.getTransform();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 GraphicObject.this.setTransform((TransformOrigin)value);
            }
        }, TypeUtils.getRuntimeType(TransformOrigin.class), "Transform", "0"));

        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return GraphicObject.this.getBounds();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 GraphicObject.this.setBounds((RectangleF)value);
            }
        }, TypeUtils.getRuntimeType(RectangleF.class), "Bounds", "1"));

        // Like the other list properties, this one passes its element type next to ItemList2. Here
        // that element type is this class itself.
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return GraphicObject.this.getChildren();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 // Unchecked cast: only ItemList2 is verified, so the check that each child is a
                 // GraphicObject happens only when a child is read.
                 GraphicObject.this.setChildren((ItemList2<GraphicObject>)value);
            }
        }, TypeUtils.getRuntimeType(ItemList2.class), TypeUtils.getRuntimeType(GraphicObject.class), "Children", "6"));

    }
}
