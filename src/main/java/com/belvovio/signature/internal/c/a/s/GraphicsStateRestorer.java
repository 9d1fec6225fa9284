/*
 * Captures a graphics context's transform at construction and sets it back on dispose. Code that
 * changes the transform between the two calls therefore leaves the transform as it found it.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.geometry.TransformMatrix;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

class GraphicsStateRestorer implements IDisposable
{
    public final GraphicsContext graphics;
    public final TransformMatrix savedTransform;
    
    public GraphicsStateRestorer(final GraphicsContext graphics) {
        this.graphics = graphics;
        this.savedTransform = graphics.getTransformMatrix();
    }
    
    @Override
    public final void dispose() {
        this.graphics.setTransform(this.savedTransform);
    }
}
