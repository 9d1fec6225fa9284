/*
 * Base of a chain of layout handlers that share one LayoutState: handle forwards to the parent
 * handler and returns false at the top of the chain. Two static helpers set the state's spacing
 * from an element's position and build a default line holding one empty text run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.GraphicElement2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.PropertyMap;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.TextRun;

abstract class LayoutHandler {
    protected final LayoutHandler parent;
    protected final LayoutState state;

    public LayoutHandler(LayoutHandler parent, LayoutState state) {
        this.parent = parent;
        this.state = state;
    }

    /**
     * Does nothing when the element, its parent or the state is null. Otherwise it stores as
     * spacing the Y of the element's top-right corner as offset by its parent, using the state's
     * indent width.
     */
    public static void updateBounds(GraphicElement2 element, LayoutState state) {
        if (element == null || element.getParent() == null || state == null) {
            return;
        }
        state.setSpacing(element.getParent().offsetPoint(new FloatPoint(element.getBounds().getRight(), element.getBounds().getTop()), state.getIndentWidth()).copy().getY());
    }

    public boolean handle(GraphicElement2 element) {
        boolean unhandled = false;
        if (this.parent != null) {
            unhandled = this.parent.handle(element);
        }
        return unhandled;
    }

    public static ContentNode createDefaultState() {
        Line2 line = new Line2(new PropertyMap(), null);
        PropertyMap props = new PropertyMap();
        props.setProperty(9, Float.valueOf(1.0f));
        props.setProperty(27, 2);
        line.addChild(new TextRun("", props, null));
        return line;
    }
}
