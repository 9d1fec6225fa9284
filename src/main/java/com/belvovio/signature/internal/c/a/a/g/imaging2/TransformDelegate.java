/*
 * Wraps another PixelFilter and passes applyTransform to it with the same arguments, adding no
 * behavior of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class TransformDelegate implements PixelFilter {
    private final PixelFilter delegate;

    public TransformDelegate(PixelFilter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void applyTransform(Rectangle2 fragment, int[] data, Point2 scale, Point2 position) {
        delegate.applyTransform(fragment, data, scale, position);
    }
}
