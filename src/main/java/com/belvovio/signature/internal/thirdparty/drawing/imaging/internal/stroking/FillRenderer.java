/*
 * Ends a filled path by restoring both shared directions to (1,0), clearing every figure's cached
 * incoming and outgoing offsets, and then resetting.
 */
package com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.stroking;

import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.rendering.Figure;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.rendering.RenderContext;

public class FillRenderer extends ShapeState {

    public FillRenderer(RenderContext output) {
        super(output);
    }

    @Override
    public void flush() {
        // reset direction
        state.direction.setX(1);
        state.direction.setY(0);
        state.lastDirection.setX(1);
        state.lastDirection.setY(0);

        for (Figure figure : this.subpaths) {
            figure.incoming.clear();
            figure.outgoing.clear();
        }

        this.reset();
    }
}
