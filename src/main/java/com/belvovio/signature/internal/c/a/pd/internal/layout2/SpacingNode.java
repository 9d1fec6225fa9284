/*
 * Groups StyledNode children into a row. Rendering places the children between beginRow, which
 * gets the leading value and this node's graphics state, and endRow. Resources are collected from
 * each child in turn.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout2;

import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.pdf.internal.statistics.RenderListener;

import java.util.Iterator;

public class SpacingNode extends ContentNode {
    private final float leading;

    /**
     * The no-argument base constructor is used, so the graphics state starts as an empty map.
     */
    public SpacingNode(float leading) {
        this.leading = leading;
    }

    // Only styled nodes may be added as children.
    @Override
    public void accept(ContentNode child) {
        if (child instanceof StyledNode) {
            super.accept(child);
            return;
        }
        // Any other node type, including null, is rejected with ArgumentException3 and never
        // added.
        throw new ArgumentException3("Please report exception. ");
    }

    @Override
    public void accept(RenderListener renderListener) {
        renderListener.beginRow(this.leading, this.getGraphicsState());
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ContentNode node = (ContentNode)iterator.next();
            node.accept(renderListener);
        }
        renderListener.endRow();
    }

    @Override
    public void collectResources(CanvasResource[] resources, PropertyMap[] states) {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            ContentNode node = (ContentNode)iterator.next();
            node.collectResources(resources, states);
        }
    }
}
