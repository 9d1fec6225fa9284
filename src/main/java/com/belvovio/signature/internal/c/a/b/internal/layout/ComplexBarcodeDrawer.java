/*
 * Derives one length unit from the matrix size and paints the mark on top of the matrix in order.
 * A 27-unit foreground square goes down first, then a background square inset by 2 units that
 * leaves a frame, then two 5-by-15-unit foreground bars that cross at the centre.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing3.GraphicsContext;
import com.belvovio.signature.internal.vendor.barcode.core.internal.drawing3.Renderer;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.RectangleF2;

// Draws the complex barcode mark: a framed square with a cross, centred on the matrix.
class ComplexBarcodeDrawer implements BarcodeDrawer {
    @Override
    public void render(Renderer renderer, LayoutState layoutState) {
        int width = layoutState.matrix.getWidth();
        int height = layoutState.matrix.getHeight();
        // The unit is floor(hypot(0.152h, 0.152w) / 27). A 200 by 200 matrix gives about 42.99 /
        // 27, which floors to 1, and a 100 by 100 matrix gives 0, which makes every rectangle
        // zero-sized.
        int diagonal = TypeHelper.toInt(MathUtil.floor(MathUtil.hypot(height * 0.152f, width * 0.152f) / 27.0f), 14);
        float complexBarcodeSize = (float) (27 * diagonal);
        int whiteBorderSize = diagonal * 5;
        // The corner is the matrix centre minus half the mark, using floored halves. With x 10,
        // width 200 and unit 1, the left edge is 10 + 100 - 13 = 97.
        IntPoint topLeft = new IntPoint((layoutState.matrix.getX() + TypeHelper.toInt(Double.valueOf(MathUtil.floor(width / 2.0f)), 14)) - TypeHelper.toInt(Double.valueOf(MathUtil.floor(complexBarcodeSize / 2.0f)), 14), (layoutState.matrix.getY() + TypeHelper.toInt(Double.valueOf(MathUtil.floor(height / 2.0f)), 14)) - TypeHelper.toInt(Double.valueOf(MathUtil.floor(complexBarcodeSize / 2.0f)), 14));
        GraphicsContext backgroundContext = renderer.createContext(layoutState.background.toBrush());
        // The contexts are nested in try blocks so that each one is released even if a later step
        // throws. The foreground context is released first.
        try {
            GraphicsContext foregroundContext = renderer.createContext(layoutState.foreground.toBrush());
            try {
                renderer.fillRect(foregroundContext, new RectangleF2((float) topLeft.getX(), (float) topLeft.getY(), complexBarcodeSize, complexBarcodeSize));
                // This fill must follow the full square: painting the background over it is what
                // leaves the 2-unit frame.
                renderer.fillRect(backgroundContext, new RectangleF2((float) (topLeft.getX() + (diagonal * 2)), (float) (topLeft.getY() + (diagonal * 2)), complexBarcodeSize - ((float) (diagonal * 4)), complexBarcodeSize - ((float) (diagonal * 4))));
                // The vertical bar covers units 11 to 16 across the 27-unit width, centred on
                // 13.5, and runs from unit 6 to unit 21 down.
                renderer.fillRect(foregroundContext, new RectangleF2((float) (topLeft.getX() + (diagonal * 11)), (float) (topLeft.getY() + (diagonal * 6)), whiteBorderSize, diagonal * 15));
                // The horizontal bar mirrors the vertical one. Both are drawn after the background
                // so they sit on top of it.
                renderer.fillRect(foregroundContext, new RectangleF2((float) (topLeft.getX() + (diagonal * 6)), (float) (topLeft.getY() + (diagonal * 11)), diagonal * 15, whiteBorderSize));
            } finally {
                if (foregroundContext != null) {
                    foregroundContext.release();
                }
            }
        } finally {
            if (backgroundContext != null) {
                backgroundContext.release();
            }
        }
    }
}
