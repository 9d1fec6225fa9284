/*
 * Adds blend-driven color ramps to the mapper base. The constructor copies the brush's blend
 * factors and positions. buildSegments turns each pair of adjacent blend stops into a ramp between
 * the start color and the first surround color, and sampleSegments finds the stop range that holds
 * a ratio and samples the matching ramp. offsets and positions are read by the same index, so
 * offsets must be at least as long as positions, and at least two positions are needed for any
 * segment to exist.
 */
package com.belvovio.signature.internal.gradient2;

import com.belvovio.signature.internal.bundled.graphics.core.internal.colors.ColorBlender;
import com.belvovio.signature.internal.bundled.graphics.core.internal.colors.ColorInterpolator;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.GradientShape;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractOffsetMapper<T extends GradientShape> extends AbstractColorMapper<T> {
    protected float[] offsets;
    protected float[] positions;

    protected AbstractOffsetMapper(PathGradientBrush2 context) {
        super(context);
        // offsets hold the blend factors and positions hold the blend positions. The stop searches
        // below scan positions.
        this.offsets = context.getBlend().getFactors();
        this.positions = context.getBlend().getPositions();
    }

    /**
     * Scales every channel, alpha included, by the blend fraction at t; blendInverseWithin below
     * scales by its complement.
     */
    protected DrawingColor blendWithin(double t, DrawingColor color, double segStart, double segEnd, double blendStart, double blendEnd) {
        return this.scaleColor(color, this.localFraction(t, segStart, segEnd, blendStart, blendEnd));
    }

    protected DrawingColor blendInverseWithin(double t, DrawingColor color, double segStart, double segEnd, double blendStart, double blendEnd) {
        return this.scaleColor(color, 1.0 - this.localFraction(t, segStart, segEnd, blendStart, blendEnd));
    }

    /**
     * Maps t's place inside [segStart, segEnd] onto the blend range; over a 0 to 0.5 segment with
     * t 0.125, a blend of 0.2 to 0.8 gives 0.35, and a blend of 0.8 to 0.2 gives 0.65 because the
     * descending branch runs the fraction backwards from blendEnd.
     */
    protected double localFraction(double t, double segStart, double segEnd, double blendStart, double blendEnd) {
        double f;
        if (blendStart <= blendEnd) {
            f = blendStart + (t - segStart) / (segEnd - segStart) * (blendEnd - blendStart);
        } else {
            f = blendEnd + (1.0 - (t - segStart) / (segEnd - segStart)) * (blendStart - blendEnd);
        }
        return f;
    }

    protected List<DrawingColor[]> buildSegments() {
        int STEPS = 256;

        DrawingColor start = this.context.getStartColor();
        DrawingColor end = this.context.getSurroundColors()[0];

        List<DrawingColor[]> segments = new ArrayList<>(this.positions.length - 1);

        for (int i = 0; i < this.positions.length - 1; ++i) {
            float stopPosition = this.positions[i];
            float nextPosition = this.positions[i + 1];

            // Blend factor of this stop and its complement
            float modifier = this.offsets[i];
            float lo = modifier;
            float hi = 1.0F - modifier;

            // Have the modified blend factors for this stop gradient,
            // blend from center color to edge based on these.
            DrawingColor loColor = ColorBlender.blend(start, end, lo, hi);
            modifier = this.offsets[i + 1];
            lo = modifier;
            hi = 1.0F - modifier;
            DrawingColor hiColor = ColorBlender.blend(start, end, lo, hi);

            // Adjust the number of pixels allotted to this stop based on distance
            float distance = Math.abs(nextPosition - stopPosition);
            // A stop spanning 0.25 of the range gets ceil(256 * 0.25) = 64 steps, so narrower
            // stops get shorter ramps.
            int segmentSteps = (int) Math.ceil((double) (STEPS * distance));

            ColorInterpolator interp = new ColorInterpolator(segmentSteps);
            DrawingColor[] lerped = interp.interpolate(loColor, hiColor);
            segments.add(lerped);
        }
        return segments;
    }

    protected DrawingColor sampleSegments(List<DrawingColor[]> segments, double ratio) {
        double t = Math.max(0.0, Math.min(1.0, ratio));

        // Scans ranges from the last one down, so with positions 0, 0.5 and 1, a t of exactly 0.5
        // is sampled at the start of the upper segment.
        for (int i = this.positions.length - 1; i > 0; --i) {
            float lo = this.positions[i - 1];
            float hi = this.positions[i];

            if (lo <= t && t <= hi) {
                double frac = (t - lo) / (hi - lo);
                return this.sampleAt(segments.get(i - 1), frac);
            } else if (hi <= t && t <= lo) {
                double frac = (lo - t) / (lo - hi);
                return this.sampleAt(segments.get(i - 1), frac);
            }
        }
        // Reached when no pair brackets t, for example when the positions do not reach 0 or 1.
        return DrawingColor.fromArgbInt(0);
    }
}
