package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;

/**
 * Provides geometric bounds.
 */
interface BoundsProvider {
    /**
     * Returns the bounding rectangle.
     */
    RectangleF2 getBounds();
}
