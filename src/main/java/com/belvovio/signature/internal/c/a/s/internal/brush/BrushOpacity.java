/*
 * Clamps alpha to 0..255, so 300 gives 255 and -3 gives 0. Only the shared solid instance,
 * compared by ==, gets a plain Opacity. Any other brush, opaque included, gets a kind-0
 * BrushOpacity that also keeps the brush.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class BrushOpacity extends Opacity {
    private BrushOpacity(BrushType2 brush, float alpha) {
        super(0,alpha);
        this.brush = brush;
        opacity = alpha;
    }

    private BrushType2 brush;
    private float opacity;

    public static Opacity create(BrushType2 brush, float opacity) {
        if (opacity < 0) opacity = 0; else if (opacity > 255) opacity = 255;
        if (brush == BrushType2.solid) {
            return new Opacity(0, opacity);
        }

        return new BrushOpacity(brush, opacity);
    }
}
