/*
 * A cell node: rendering opens a cell with its fixed width, graphics state and justified flag,
 * renders the children inside it and closes the cell. Resource collection recurses into each
 * child.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout2;

import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.pdf.internal.statistics.RenderListener;

import java.util.Iterator;

public class StyledNode extends ContentNode {
    private final float width;
    private final boolean justified;

    /**
     * The graphics state starts empty because the no-argument base constructor is used. Width and
     * the justified flag cannot change after construction.
     */
    public StyledNode(float width, boolean justified) {
        this.width = width;
        this.justified = justified;
    }

    @Override
    public void accept(RenderListener renderListener) {
        renderListener.beginCell(width, getGraphicsState(), justified);
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            ContentNode node = (ContentNode) iterator.next();
            node.accept(renderListener);
        }
        renderListener.endCell();
    }

    @Override
    public void collectResources(CanvasResource[] resources, PropertyMap[] states) {
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ContentNode node = (ContentNode)iterator.next();
            node.collectResources(resources, states);
        }
    }
}
