/*
 * Adapts the abstract Renderer operations to a GraphicsContext supplied at construction. Each
 * drawing call checks its required argument and throws ArgumentNullException when it is null. It
 * then unwraps the wrapper type (Bitmap2 image, Pen3 data, brush resource, native rectangle) and
 * passes the call on. The class holds no drawing state of its own: render state, clip, state
 * number, mode and transform are read from and written to the context.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;

/**
 * Renderer that forwards its drawing calls to a {@link GraphicsContext}.
 */

public class Graphics2 extends Renderer {
    private GraphicsContext context;

    public Graphics2(GraphicsContext context) {
        this.context = context;
    }

    @Override
    public void dispose() {
        // Disposes the wrapped context itself, so the context cannot be used after this renderer
        // is disposed.
        context.dispose();
    }

    @Override
    public void drawImage(Image2 image, Rectangle2 source, float left, float top, float width, float height, int srcUnit, Stroke2 imageAttrs) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        // The image must be a Bitmap2, or the cast throws ClassCastException; source must be
        // non-null because it is copied before being passed, and a null imageAttrs sends a null
        // handle.
        context.drawImage(((Bitmap2) image).getWrapped(), source.copy(), left, top, width, height, srcUnit, imageAttrs == null ? null : imageAttrs.getHandle());
    }

    @Override
    public void drawPath(Pen3 pen, GraphicsPath2 path) {
        if (pen == null) {
            throw new ArgumentNullException("pen");
        }
        // Only the pen is checked; its Pen2 data, not the Pen3 wrapper, is passed, and the path
        // goes through unchanged.
        context.drawPath(pen.getData(), path);
    }

    @Override
    public void fillPath(ResourceBase brush, GraphicsPath2 path) {
        if (brush == null) {
            throw new ArgumentNullException("brush");
        }
        context.fillPath(brush.getResource(), path);
    }

    @Override
    public void fillRectangle(ResourceBase brush, RectangleF2 rect) {
        if (brush == null) {
            throw new ArgumentNullException("brush");
        }
        context.fillRectangle(brush.getResource(), rect.toNative());
    }

    @Override
    public ClipBounds getRenderState() {
        // Render state is kept in the context's brush property, which setRenderState writes.
        return context.getBrush();
    }

    @Override
    public void setRenderState(ClipBounds value) {
        context.setBrush(value);
    }

    @Override
    public void setClip(RectangleF2 r, int combineMode) {
        context.setClip(r.toNative(), combineMode);
    }

    @Override
    public void setClipBounds(ClipBounds value, int combineMode) {
        context.setClipBounds(value, combineMode);
    }

    @Override
    public int getStateCount() {
        return context.getStateCount();
    }

    @Override
    public void setState(int state) {
        context.setState(state);
    }

    @Override
    public void setMode(int value) {
        context.setMode(value);
    }

    @Override
    public Matrix2 getFontState() {
        // Font state is the context's transform matrix, in both directions.
        return context.getTransformMatrix();
    }

    @Override
    public void setFontState(Matrix2 matrix) {
        context.setTransformMatrix(matrix);
    }
}
