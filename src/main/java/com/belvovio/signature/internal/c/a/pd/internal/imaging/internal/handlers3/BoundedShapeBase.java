/*
 * Adds a padded frame and text flow around shapes that carry a graphics state, then hands drawing
 * to the subclass's drawBody. StatefulShapeBase calls applyShape on visit, after it has installed
 * the node's graphics state. It calls finishShape on leave, before restoring the saved state.
 * finishShape runs the prepareShape hook first and then closes the text flow, so beginTextFlow and
 * finishTextFlow are paired only for nodes whose state is non-null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ShapeNode;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

abstract class BoundedShapeBase extends StatefulShapeBase {
    @Override
    protected void applyShape(DrawingState state, FormulaDefinition element) {
        ShapeNode shape = TypeHelper.cast(element, ShapeNode.class);
        if (shape == null) {
            return;
        }

        GraphicsState graphicsState = shape.getState();
        // Without a graphics state no frame or text flow is set up, but drawBody still runs.
        if (graphicsState != null) {
            float left = graphicsState.getLeftPadding();
            float right = graphicsState.getRightPadding();
            float top = graphicsState.getTopPadding();
            float bottom = graphicsState.getBottomPadding();

            // Inner frame: the shape bounds shrunk by the padding values.
            RectangleF2 bounds = shape.getBounds();
            // With bounds (0,0,100,50) and paddings left 2, right 3, top 4, bottom 5, the frame is
            // (2,4,95,41).
            RectangleF2 frameRect = new RectangleF2(bounds.getX() + left, bounds.getY() + top,
                    bounds.getWidth() - (left + right), bounds.getHeight() - (top + bottom));

            // The frame, the current point (moved to the bounds' location) and an empty size are
            // all set before the flow begins, so the body draws from a fresh origin.
            state.setFrameBounds(frameRect);
            state.getLayer().getContext().setCurrentPoint(bounds.getLocation());
            state.setSize(SizeF2.getEmpty());

            state.getLayer().beginTextFlow(bounds, frameRect, graphicsState.getFlowMode(), graphicsState.getFlowStyle());
        }

        drawBody(state, element);
    }

    @Override
    protected void finishShape(DrawingState state, FormulaDefinition element) {
        prepareShape(state, element);

        ShapeNode shape = TypeHelper.cast(element, ShapeNode.class);
        if (shape == null) {
            return;
        }

        // The same null check as in applyShape, so finishTextFlow only runs for a node whose
        // beginTextFlow was called.
        if (shape.getState() != null) {
            state.getLayer().finishTextFlow();
        }
    }

    /**
     * Empty hook that runs at the start of finishShape, before the text flow is closed.
     */
    protected void prepareShape(DrawingState state, FormulaDefinition element) {
    }

    protected abstract void drawBody(DrawingState state, FormulaDefinition element);
}
