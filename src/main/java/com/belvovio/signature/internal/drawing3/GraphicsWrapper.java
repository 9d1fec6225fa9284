/*
 * Wraps a Paint2 built from the given color, exposing it as state for path writing and its color
 * as the canvas; release does nothing.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.drawing4.DrawingColor;

public class GraphicsWrapper implements GraphicsContext {

    private final Paint2 source;

    @Override
    public DrawingColor getCanvas() {
        return source.getColor();
    }

    public Paint2 getState() {
        return this.source;
    }

    @Override
    public void release() {
    }

    public GraphicsWrapper(DrawingColor drawingColor) {
        this.source = new Paint2(drawingColor.copy());
    }

}
