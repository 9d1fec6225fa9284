/*
 * Returns a matrix that puts the page's width and height in the diagonal and the page's x and y,
 * converted by toPixels, in the offset slots.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementtransforms;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.transform.TransformSource;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;

public class ImageTransform implements TransformSource {
    @Override
    public Matrix2 getTransform(ComputedStyle style) {
        Rectangle2 rect = style.getParent().getDocument().getPage().getBounds();
        // Width and height go in unconverted, while only x and y pass through
        // LengthConverter.toPixels.
        return new Matrix2(rect.getWidth(), 0, 0, rect.getHeight(),
                LengthConverter.toPixels(rect.getX()), LengthConverter.toPixels(rect.getY()));
    }
}
