/*
 * Forwards path commands to another sink after mapping every coordinate pair through an affine
 * transform, so callers can draw in one space while the delegate receives another. The matrix's
 * six coefficients are copied as floats when the sink is built. Each drawing call transforms its
 * points and passes them on at once, while closePath3 and finish go through unchanged.
 */
package com.belvovio.signature.internal.transforms;

import com.belvovio.signature.internal.drawing.shapes.PathSink;

import java.awt.geom.AffineTransform;

// Applies an affine transform to every point before forwarding it to the delegate.
public class TransformedPath implements PathSink {
    /**
     * Receives every command after its coordinates are transformed.
     */
    private final PathSink delegate;
    /**
     * Coefficients are snapshotted as floats, so later changes to the source AffineTransform have
     * no effect, and precision drops from double to float.
     */
    private final float scaleX;
    private final float shearX;
    private final float shearY;
    private final float scaleY;
    private final float translateX;
    private final float translateY;

    public TransformedPath(PathSink delegate, AffineTransform transformMatrix) {
        this.delegate = delegate;
        this.scaleX = (float) transformMatrix.getScaleX();
        this.shearX = (float) transformMatrix.getShearX();
        this.shearY = (float) transformMatrix.getShearY();
        this.scaleY = (float) transformMatrix.getScaleY();
        this.translateX = (float) transformMatrix.getTranslateX();
        this.translateY = (float) transformMatrix.getTranslateY();
    }

    @Override
    public void moveTo(float x, float y) {
        // x' = scaleX*x + shearX*y + translateX and y' = shearY*x + scaleY*y + translateY; for
        // example, scale 2 and translate 10 on both axes map (3, 4) to (16, 18).
        this.delegate.moveTo(this.scaleX * x + this.shearX * y + this.translateX,
                        this.shearY * x + this.scaleY * y + this.translateY);
    }

    @Override
    public void lineTo3(float x, float y) {
        this.delegate.lineTo3(this.scaleX * x + this.shearX * y + this.translateX,
                        this.shearY * x + this.scaleY * y + this.translateY);
    }

    @Override
    public void quadTo3(float c1x, float c1y, float ax, float ay) {
        // The control point and the end point are each mapped with the same formula, which is
        // correct because an affine transform of a quadratic curve equals the curve through the
        // transformed points.
        this.delegate.quadTo3(this.scaleX * c1x + this.shearX * c1y + this.translateX,
                        this.shearY * c1x + this.scaleY * c1y + this.translateY,
                        this.scaleX * ax + this.shearX * ay + this.translateX,
                        this.shearY * ax + this.scaleY * ay + this.translateY);
    }

    @Override
    public void curveTo3(float c1x, float c1y, float c2x, float c2y, float ax, float ay) {
        // Both control points and the end point are mapped independently; affine maps preserve
        // cubic curves, so transforming only these points is enough.
        this.delegate.curveTo3(this.scaleX * c1x + this.shearX * c1y + this.translateX,
                        this.shearY * c1x + this.scaleY * c1y + this.translateY,
                        this.scaleX * c2x + this.shearX * c2y + this.translateX,
                        this.shearY * c2x + this.scaleY * c2y + this.translateY,
                        this.scaleX * ax + this.shearX * ay + this.translateX,
                        this.shearY * ax + this.scaleY * ay + this.translateY);
    }

    @Override
    public void closePath3() {
        // Closing carries no coordinates, so it is forwarded as is.
        this.delegate.closePath3();
    }

    @Override
    public void finish() {
        // Finish goes straight to the delegate, so the end of the path reaches it in order after
        // all transformed commands.
        this.delegate.finish();
    }
}
