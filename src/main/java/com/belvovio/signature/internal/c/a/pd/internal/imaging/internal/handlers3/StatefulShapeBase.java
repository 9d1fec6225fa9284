/*
 * Swaps in a shape node's own graphics state for the length of its visit. On entry it saves the
 * current path state, installs the node's state, pushes brush, font, scale and color to the layer,
 * and runs applyShape. On leave it runs finishShape, then restores the saved state the same way.
 * Subclasses supply applyShape and may override finishShape.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.TextBlockEditor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ShapeNode;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

abstract class StatefulShapeBase extends ElementVisitor {
    /**
     * One slot per handler instance, so onLeave restores whatever this instance's visitRecord
     * saved last.
     */
    private GraphicsState savedState;

    protected abstract void applyShape(DrawingState state, FormulaDefinition element);

    protected void finishShape(DrawingState state, FormulaDefinition element) {
    }

    @Override
    protected void visitRecord(DrawingState state, FormulaDefinition element) {
        ShapeNode shape = TypeHelper.cast(element, ShapeNode.class);
        if (shape == null) {
            return;
        }

        GraphicsState graphicsState = shape.getState();
        if (graphicsState != null) {
            savedState = state.getPathState();
            state.setPathState(graphicsState);
            applyState(state.getLayer(), graphicsState);
        }

        applyShape(state, element);
    }

    @Override
    protected void onLeave(DrawingState state, FormulaDefinition element) {
        finishShape(state, element);

        // When nothing was saved, finishShape has still run, but the layer keeps its current
        // settings.
        if (savedState == null) {
            return;
        }

        applyState(state.getLayer(), savedState);
        state.setPathState(savedState);
    }

    /**
     * A null state leaves the layer's brush, font, scale and color unchanged.
     */
    private void applyState(TextBlockEditor graphics, GraphicsState state) {
        if (state == null) {
            return;
        }

        graphics.setBrush(state.getFillPaint());
        graphics.setFont(state.getFont());
        graphics.setScale(state.getScale());
        graphics.setColor(state.getColor());
    }
}
