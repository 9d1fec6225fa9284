/*
 * Groups three collection-valued fields and publishes each one through the inherited DataNode
 * property registry. The three are a list of ResourceNode<Integer> entries, a RunList of
 * LineCounter entries and a list of GraphicObject entries. Each registration hands over a getter
 * closure, a setter handler and the runtime types that describe the generic contents.
 * Registry-driven code can therefore read or replace a whole collection without knowing this
 * class. No field is initialized, so every collection is null until it is assigned.
 */
package com.belvovio.signature.internal.text.model;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.ResourceNode;
import com.belvovio.signature.internal.core.engine.document.text.paragraphs.RunList;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class FrameSet extends DataNode {
    /**
     * The element type is itself generic: each entry is a ResourceNode parameterized with Integer.
     */
    private ItemList2<ResourceNode<Integer>> frames;
    private RunList<LineCounter> renderedData;
    private ItemList2<GraphicObject> strikes;

    public final ItemList2<ResourceNode<Integer>> getFrames() {
        return this.frames;
    }
    public final void setFrames(ItemList2<ResourceNode<Integer>> value) {
        this.frames = value;
    }

    public final RunList<LineCounter> getRenderedData() {
        return this.renderedData;
    }
    public final void setRenderedData(RunList<LineCounter> value) {
        this.renderedData = value;
    }

    public final ItemList2<GraphicObject> getStrikes() {
        return this.strikes;
    }
    public final void setStrikes(ItemList2<GraphicObject> value) {
        this.strikes = value;
    }

    public FrameSet() {
        // Because the element type is generic too, an array of runtime types carries ResourceNode
        // and its Integer argument. The other two list properties pass a single element type
        // instead.
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return FrameSet.this.getFrames();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 // Unchecked cast: at run time only the ItemList2 class is checked, not the
                 // ResourceNode<Integer> contents.
                 FrameSet.this.setFrames((ItemList2<ResourceNode<Integer>>)value);
            }
        }, TypeUtils.getRuntimeType(ItemList2.class), new RuntimeType[] { TypeUtils.getRuntimeType(ResourceNode.class), TypeUtils.getRuntimeType(Integer.class) }, "Frames", "0"));

        // This entry passes an empty string as its last argument, while the entries before and
        // after it pass non-empty literals.
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return FrameSet.this.getRenderedData();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 FrameSet.this.setRenderedData((RunList<LineCounter>)value);
            }
        }, TypeUtils.getRuntimeType(RunList.class), TypeUtils.getRuntimeType(LineCounter.class), "RenderedData", ""));

        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return FrameSet.this.getStrikes();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 FrameSet.this.setStrikes((ItemList2<GraphicObject>)value);
            }
        }, TypeUtils.getRuntimeType(ItemList2.class), TypeUtils.getRuntimeType(GraphicObject.class), "Strikes", "2"));

    }
}
