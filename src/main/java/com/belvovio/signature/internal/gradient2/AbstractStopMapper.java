/*
 * Maps a clamped ratio to a color through stop positions, either by sampling the prebuilt segment
 * for the bracketing pair or by mixing the two bracketing stop colors linearly. Both methods scan
 * pairs from the last one down, accept a pair in either order, and fall back to an all-zero ARGB
 * color when no pair brackets the ratio.
 */
package com.belvovio.signature.internal.gradient2;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.GradientShape;

import java.util.List;

public abstract class AbstractStopMapper<T extends GradientShape> extends AbstractColorMapper<T> {
    protected AbstractStopMapper(PathGradientBrush2 context) {
        super(context);
    }

    protected DrawingColor interpolateSegments(double ratio, List<DrawingColor[]> segments, float[] positions) {
        double t = Math.max(0.0, Math.min(1.0, ratio));
        // segIdx steps down with i, so segment k must belong to positions k and k + 1, and
        // segments.size() is expected to be positions.length - 1.
        int segIdx = segments.size() - 1;

        for (int i = positions.length - 1; i > 0; --i) {
            float lo = positions[i - 1];
            float hi = positions[i];
            if (lo > hi) {
                float temp = lo;
                lo = hi;
                hi = temp;
            }
            if (lo <= t && t <= hi) {
                // The fraction uses the unswapped positions, so it always runs from positions[i -
                // 1]: 0.8 to 0.2 with t 0.35 gives 0.75.
                double frac = this.fraction(t, positions[i - 1], positions[i]);
                return this.sampleAt(segments.get(segIdx), frac);
            }
            --segIdx;
        }
        return DrawingColor.fromArgbInt(0);
    }

    protected DrawingColor interpolateStops(double ratio, DrawingColor[] stops, float[] positions) {
        double t = Math.max(0.0, Math.min(1.0, ratio));

        for (int i = positions.length - 1; i > 0; --i) {
            DrawingColor c0 = stops[i - 1];
            DrawingColor c1 = stops[i];
            float lo = positions[i - 1];
            float hi = positions[i];
            if (lo > hi) {
                DrawingColor swapC = c0;
                c0 = c1;
                c1 = swapC;
                float swapV = lo;
                lo = hi;
                hi = swapV;
            }
            if (lo <= t && t <= hi) {
                // Sums c1 scaled by the fraction and c0 scaled by its complement: red 200 to red
                // 100 over 0..1 at t 0.25 gives 150 + 25 = 175, and alpha is fixed at 255.
                DrawingColor forward = this.blendTowards(t, c1, lo, hi);
                DrawingColor reverse = this.blendInverse(t, c0, lo, hi);
                int alpha = (forward.getAlpha() & 255) + (reverse.getAlpha() & 255);
                return this.makeColor(
                        255,
                        (forward.getRed() & 255) + (reverse.getRed() & 255),
                        (forward.getGreen() & 255) + (reverse.getGreen() & 255),
                        (forward.getBlue() & 255) + (reverse.getBlue() & 255)
                );
            }
        }
        return DrawingColor.fromArgbInt(0);
    }

    protected DrawingColor blendTowards(double t, DrawingColor color, double lo, double hi) {
        return this.scaleColor(color, this.fraction(t, lo, hi));
    }

    protected DrawingColor blendInverse(double t, DrawingColor color, double lo, double hi) {
        return this.scaleColor(color, 1.0 - this.fraction(t, lo, hi));
    }

    /**
     * Gives 0 at lo and 1 at hi; a t outside the range gives a value below 0 or above 1.
     */
    protected double fraction(double t, double lo, double hi) {
        return (t - lo) / (hi - lo);
    }
}
