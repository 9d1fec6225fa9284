/*
 * Builds a seven-stop, two-color gradient fill over a rectangle of the given size and repaints it
 * with a blend factor. The constructor picks the start and end colors, optionally swapping them,
 * and lays them out symmetrically: the outer stops take one color and the center three take the
 * other. The stop positions live in one shared array. computeStops fills that array at
 * construction with blend 0, and paint refills it before each fill. dispose releases the
 * underlying paint.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientPaint;

class GradientBrush implements ResourceHandle {
    private final float[] stops;
    private final PathBuffer primaryGradient;
    private final PathBuffer secondaryGradient;
    private Rectangle2 bounds = new Rectangle2();
    private final PathGradientPaint paint;

    public final boolean inverted;

    public GradientBrush(Size2 size, boolean inverted, int steps, boolean alt) {
        this.inverted = inverted;

        ColorValue startColor = ColorValue.getStartColor().copy();
        ColorValue endColor = ColorValue.getEndColor().copy();

        if (alt) {
            // Colors are passed by reference as one-element arrays
            ColorValue[] startRef = {startColor};
            ColorValue[] endRef = {endColor};
            // The helper works on one-element arrays and may replace their elements, so the
            // results are written back into the local colors that the paint below is created from.
            PptHelper.swapFirstColor(startRef, endRef);
            startRef[0].copyTo(startColor);
            endRef[0].copyTo(endColor);
        }
        ColorValue[] colors;
        if (this.inverted) {
            // The seven colors mirror around the middle stop: the outer two on each side use one
            // color and the center three use the other, and inverting swaps which color sits
            // where.
            colors = new ColorValue[]{startColor, startColor, endColor, endColor, endColor, startColor, startColor};
        } else {
            colors = new ColorValue[]{endColor, endColor, startColor, startColor, startColor, endColor, endColor};
        }

        // Stops 0, 3 and 6 stay at 0, 0.5 and 1; only stops 1, 2, 4 and 5 are rewritten by
        // computeStops.
        float[] stops = {0.0f, 0.0f, 0.0f, 0.5f, 1.0f, 1.0f, 1.0f};
        this.stops = stops;
        computeStops(this.inverted, 0.0f, this.stops);

        this.primaryGradient = new PathBuffer(4);
        this.primaryGradient.setPoints(colors);
        this.primaryGradient.setValues(this.stops);

        this.secondaryGradient = new PathBuffer(4);
        this.secondaryGradient.setPoints(colors);
        this.secondaryGradient.setValues(this.stops);

        this.bounds = new Rectangle2(0, 0, size.getWidth(), size.getHeight());
        this.paint = PathGradientPaint.create(this.bounds, startColor, endColor, steps);
    }

    @Override
    public final void dispose() {
        this.paint.dispose();
    }

    @Override
    public final void paint(float blend, GraphicsContext g) {
        // Stops are recomputed in place before both buffers are applied, so each call reflects
        // only the blend passed to it.
        computeStops(this.inverted, blend, this.stops);

        this.paint.apply(this.secondaryGradient);
        this.paint.apply(this.primaryGradient);

        g.fillPath(this.paint, this.bounds.copy());
    }

    /**
     * For a non-inverted brush the blend is flipped to 1 - blend first. With an inverted brush and
     * blend 0.5: s0 = 0.25, s1 = 0.75, s2 = 0.125 and s3 = 0.875, which gives stops 0, 0.125,
     * 0.25, 0.5, 0.75, 0.875, 1. At blend 0 all four inner stops become 0.5, and at blend 1 they
     * become 0, 0, 1, 1. This is why the constructor's call with blend 0 leaves a non-inverted
     * brush's array unchanged.
     */
    private static void computeStops(boolean inverted, float blend, float[] stops) {
        if (!inverted) {
            blend = 1f - blend;
        }
        float s0 = 0.5f * (1f - blend);
        float s1 = 0.5f * (1f + blend);
        float s2 = s0 * (1f - blend);
        float s3 = s1 * (1f - blend) + blend;
        stops[1] = s2;
        stops[2] = s0;
        stops[4] = s1;
        stops[5] = s3;
    }
}
