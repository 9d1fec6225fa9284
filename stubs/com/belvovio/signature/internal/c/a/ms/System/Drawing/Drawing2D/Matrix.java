// Stand-in for the embedded .NET-style runtime's System.Drawing.Drawing2D.Matrix (a 2D affine transform), on java.awt.geom.AffineTransform.
package com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;

import java.awt.geom.AffineTransform;

/** A 2D affine transform; new operations are applied before the existing ones (prepend order). */
public final class Matrix implements IDisposable {
    private final AffineTransform transform = new AffineTransform();

    /** The identity transform. */
    public Matrix() {
    }

    /** Prepends a clockwise rotation (y axis pointing down) by {@code angle} degrees about the origin. */
    public void rotate(float angle) {
        transform.rotate(Math.toRadians(angle));
    }

    /** A copy of this transform as a {@code java.awt.geom.AffineTransform}. */
    AffineTransform getNativeObject() {
        return new AffineTransform(transform);
    }

    /** Nothing to release: the matrix holds no native resources. */
    public void dispose() {
    }
}
