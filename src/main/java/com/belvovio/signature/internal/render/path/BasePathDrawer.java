package com.belvovio.signature.internal.render.path;

import com.belvovio.signature.internal.core.common.engine.graphics.drawing.PointF2;
import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;
import com.belvovio.signature.internal.core.common.engine.graphics.outline.StrokeBuilder;
import com.belvovio.signature.internal.core.common.engine.graphics.outline.StrokeLayer;

/**
 * Path drawer that starts a new edge for every segment.
 */
public abstract class BasePathDrawer extends PathDrawer {
    /**
     * Initializes a new instance bound to the specified stroke builder.
     *
     * @param builder The stroke builder.
     */
    public BasePathDrawer(StrokeBuilder builder) {
        super(builder);
    }

    /**
     * Starts the layer's edge for the segment.
     */
    @Override
    protected void drawSegment(StrokeLayer layer, PointF2 normal, MarginRect margin) {
        // No join is produced, so the join fields stay null and lineTo emits each segment's offset
        // points directly.
        drawEdge(layer, normal, margin);
    }

}
