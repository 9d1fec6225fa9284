/*
 * Converts a path's bounds into an integer Rectangle2 and back into a RectangleF2, so the returned
 * float rectangle has whole-number coordinates.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

class BoundsConverter {
    static RectangleF2 convertBounds(GraphicsPath2 e) {
        return RectangleF2.fromRectangle(Rectangle2.fromRectFCeiling(e.getBounds()));
    }
}
