/*
 * Declares the single operation of drawing a raster image given two rectangles.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;

public interface PageRenderer {

    void drawPage(RasterImage2 rasterImage2, Rect2 rectangle, Rect2 rectangle2);
}
