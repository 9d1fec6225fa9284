/*
 * Lays out container elements through a ColumnLayoutProcessor built with the nested handler. It
 * tries the container's text grouping first and, only if that returns false, a joined version of
 * the container's children.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.ContainerNode;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.GraphicElement2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.PlaneTextGrouping;
import com.belvovio.signature.internal.c.a.pd.internal.linebox.ContainerJoiner;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class NestedLayoutHandler extends LayoutHandler {
    /**
     * Null until setNestedHandler is called; handle passes it to the processor as it is.
     */
    private LayoutHandler nestedHandler;

    public NestedLayoutHandler(LayoutState state) {
        super(null, state);
    }

    public NestedLayoutHandler(LayoutHandler parent, LayoutState state) {
        super(parent, state);
    }

    public void setNestedHandler(LayoutHandler nestedHandler) {
        this.nestedHandler = nestedHandler;
    }

    @Override
    public boolean handle(GraphicElement2 element) {
        boolean unhandled = false;
        // A new processor is created on each call, so nothing is kept between elements.
        ColumnLayoutProcessor processor = new ColumnLayoutProcessor(this.nestedHandler, this.state);
        ContainerNode container = (ContainerNode) TypeConverter.convert(element, ContainerNode.class);
        // Elements that are not containers return false without any layout.
        if (container != null) {
            PlaneTextGrouping grouping = container.getTextGrouping();
            grouping.refreshLayout().setForced(false);
            unhandled = processor.layoutNode(grouping);
            if (!unhandled) {
                unhandled = processor.layoutNode(ContainerJoiner.joinChildren(container));
            }
        }
        return unhandled;
    }
}
