/*
 * Fills the requested rectangle of the target with one colour at a fixed alpha, without reading
 * any input image. Each colour byte is scaled to 0..1, and the opacity is used directly as the
 * alpha.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;

public class SolidColorOperation extends FilterPrimitive {
    private Color3 color = new Color3();
    private float opacity;

    public SolidColorOperation(String name, Color3 color, float opacity, boolean linearRgb) {
        super(name, false);
        color.copyTo(this.color);
        this.opacity = opacity;
    }


    @Override
    protected void process(FilterContext c, Rectangle2 rectangle, PixelCanvas target) {
        // Masking reads each channel as an unsigned byte, so 255 becomes 1.0; writePixel clamps
        // the opacity to 0..1.
        float r = (color.getRed() & 0xff) / 255f,
                g = (color.getGreen() & 0xff) / 255f,
                b = (color.getBlue() & 0xff) / 255f,
                a = opacity;

        for (int x = rectangle.getLeft(); x < rectangle.getRight(); x++) {
            for (int y = rectangle.getTop(); y < rectangle.getBottom(); y++) {
                target.writePixel(x, y, r, g, b, a);
            }
        }
    }
}
