/*
 * Returns the canvas field of a drawing surface as its graphics state, or null when the surface is
 * null.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.common.lib.core.system.imaging.GraphicsState;
import com.belvovio.signature.internal.c.a.a.g.imaging2.DrawingSurface;

public final class GraphicsStateConverter {
    public static GraphicsState getGraphicsState(DrawingSurface source) {
        GraphicsState result = null;

        if (source != null) {
            result = source.canvas;
        }

        return result;
    }
}
