/*
 * Holds the layout side of a page: a list of frames given as ResourceHolder<Integer> values, an
 * ArrayNode of LineInfo line counts and a list of Shape2 strike shapes. Page2 refers to this
 * object as its view, and the constructor registers one descriptor per property. The frames
 * descriptor is the only one in these classes that gives its element type as an AbstractType array
 * rather than a single type, because that element is itself generic.
 */
package com.belvovio.signature.internal.c.a.i.internal.textmodel;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.ArrayNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.datatree.ResourceHolder;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class TextFrame extends DataNode {
    public final List<ResourceHolder<Integer>> getFrames() {
        return frames;
    }

    public final void setFrames(List<ResourceHolder<Integer>> value) {
        frames = value;
    }

    /**
     * Each element wraps an Integer in a ResourceHolder; the list is stored as given, so the
     * caller's list and this frame share elements.
     */
    private List<ResourceHolder<Integer>> frames;

    public final ArrayNode<LineInfo> getRenderedData() {
        return renderedData;
    }

    public final void setRenderedData(ArrayNode<LineInfo> value) {
        renderedData = value;
    }

    private ArrayNode<LineInfo> renderedData;

    public final List<Shape2> getStrikes() {
        return strikes;
    }

    public final void setStrikes(List<Shape2> value) {
        strikes = value;
    }

    private List<Shape2> strikes;

    public TextFrame() {
        // The type arguments go as an array of ResourceHolder then Integer, matching the nesting
        // order in List<ResourceHolder<Integer>>.
        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return TextFrame.this.getFrames();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void invoke(Object value) {
                // The unchecked cast verifies only List at run time; neither ResourceHolder nor
                // its Integer argument is checked until elements are used.
                TextFrame.this.setFrames((List<ResourceHolder<Integer>>) value);
            }
        }, TypeHelper.typeOf(List.class), new AbstractType[]{TypeHelper.typeOf(ResourceHolder.class), TypeHelper.typeOf(Integer.class)}, "Frames", "0"));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return TextFrame.this.getRenderedData();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void invoke(Object value) {
                // RenderedData gets an empty key, while Frames and Strikes carry "0" and "2".
                TextFrame.this.setRenderedData((ArrayNode<LineInfo>) value);
            }
        }, TypeHelper.typeOf(ArrayNode.class), TypeHelper.typeOf(LineInfo.class), "RenderedData", ""));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return TextFrame.this.getStrikes();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void invoke(Object value) {
                // Strikes are Shape2 nodes, so each one may carry its own Transform, bounds and
                // nested children.
                TextFrame.this.setStrikes((List<Shape2>) value);
            }
        }, TypeHelper.typeOf(List.class), TypeHelper.typeOf(Shape2.class), "Strikes", "2"));

    }
}
