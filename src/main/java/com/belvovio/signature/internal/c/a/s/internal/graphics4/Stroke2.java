/*
 * Holds a GraphicsState handle, a colour value and a count. applyOutline sets the handle's matrix,
 * and Canvas passes the handle to TextureBrush2 for modes above 3.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics4;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.TransformMatrix;
import com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

public class Stroke2 implements IDisposable, DeepCloneable {
    private int count;
    private GraphicsState handle;
    private ColorValue bounds;

    public Stroke2() {
        this.bounds = new ColorValue();
        this.handle = new GraphicsState();
    }

    @Override
    public final void dispose() {
        // Disposal releases only the handle.
        this.handle.dispose();
    }

    @Override
    public final Object deepClone() {
        Stroke2 stroke = new Stroke2();
        // The clone gets a cloned handle but a fresh ColorValue and a zero count, not this
        // object's values.
        stroke.handle = (GraphicsState) this.handle.deepClone();
        return stroke;
    }

    public final void applyOutline(TransformMatrix matrix) {
        this.handle.setMatrix(matrix);
    }

    public final int getCount() {
        return count;
    }

    public final ColorValue getBoundsValue() {
        return bounds;
    }

    public final GraphicsState getHandle() {
        return handle;
    }
}
