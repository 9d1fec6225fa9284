/*
 * Pairs a brush with a path for ShapeRenderer.execute, which adjusts the brush transform, calls
 * renderItem, then restores the brush.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.renderers;

import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

class RenderRequest {
    protected RenderRequest(Brush2 element, GraphicsPath2 path)
    {
        this.element = element;
        this.path = path;
    }

    Brush2 element;
    GraphicsPath2 path;
}
