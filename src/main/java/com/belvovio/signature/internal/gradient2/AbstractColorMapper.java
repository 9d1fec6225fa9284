/*
 * Shared helpers for the gradient pixel mappers: a point becomes a ratio by projecting it onto a
 * triangle or sector shape, and the ratio becomes a color by sampling precomputed interpolated
 * color segments. Subclasses build segments once from the PathGradientBrush2 in context and then
 * call a projection method and sampleAt for each pixel. The projection helpers return -1.0 when a
 * needed intersection is null, and every caller turns that into a null color.
 */
package com.belvovio.signature.internal.gradient2;

import com.belvovio.signature.internal.bundled.graphics.core.internal.colors.ColorInterpolator;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.bundled.graphics.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineEquation;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.GradientShape;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.SectorShape;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.TriangleShape;

import java.util.ArrayList;
import java.util.List;

/** Base class for all color mappers. */
public abstract class AbstractColorMapper<T extends GradientShape> implements PixelMapper<T> {
    /**
     * Number of steps given to ColorInterpolator for each two-color segment built by buildSegment.
     */
    private static final int steps = 256;

    protected PathGradientBrush2 context;

    protected AbstractColorMapper(PathGradientBrush2 context) {
        this.context = context;
    }

    /**
     * Builds one segment per adjacent pair of colors, so n colors give n - 1 segments, and fewer
     * than two colors give an empty list.
     */
    protected List<DrawingColor[]> buildSegments(DrawingColor[] colors) {
        List<DrawingColor[]> result = new ArrayList<>();
        for (int i = 0; i < colors.length - 1; ++i) {
            result.add(this.buildSegment(colors[i], colors[i + 1]));
        }
        return result;
    }

    protected DrawingColor[] buildSegment(DrawingColor a, DrawingColor b) {
        ColorInterpolator interpolator = new ColorInterpolator(steps);
        return interpolator.interpolate(a, b);
    }

    /**
     * Clamps ratio to [0, 1] and rounds to the nearest index; for a 256-entry segment, ratio 0.5
     * picks round(127.5) = 128 and ratio 1.7 picks 255.
     */
    protected DrawingColor sampleAt(DrawingColor[] segment, double ratio) {
        double t = Math.max(0.0, Math.min(1.0, ratio));
        int index = (int) Math.round(t * (segment.length - 1));
        return segment[index];
    }

    /**
     * Projects a point onto the radius of the triangle to obtain a ratio [0,1].
     */
    protected double projectionRatio(PointF2 pt, TriangleShape shape, boolean reversed) {
        // The line built from lineA and the point is intersected with offsetA; the hit's distance
        // from the center over the radius is the ratio, which is not clamped here, and -1.0 means
        // the intersection was null.
        LineEquation line = LineEquation.through(shape.lineA, pt);
        PointF2 hit = line.intersect(shape.offsetA);
        if (hit == null) {
            return -1.0;
        }
        double ratio = GeometryUtil.distance(hit, shape.center) / shape.radius;
        return reversed ? 1.0 - ratio : ratio;
    }

    /**
     * Projects a point towards the shape's boundary to obtain a ratio [0,1].
     */
    protected double projectionRatioTo(PointF2 pt, SectorShape shape, boolean reversed) {
        // The near end is the center when useCenter is set, otherwise the ray's hit on startLine;
        // the far end is its hit on endLine.
        LineEquation line = new LineEquation(shape.center, pt);
        PointF2 lo = shape.useCenter ? shape.center : line.intersect(shape.startLine);
        PointF2 hi = line.intersect(shape.endLine);
        if (lo == null || hi == null) {
            return -1.0;
        }
        // For example, a point 10 units from the near end with the far end 40 units away gives
        // 0.25, or 0.75 when reversed.
        double ratio = GeometryUtil.distance(lo, pt) / GeometryUtil.distance(lo, hi);
        return reversed ? 1.0 - ratio : ratio;
    }

    protected DrawingColor scaleColor(DrawingColor color, double scalar) {
        return DrawingColor.fromArgb(
                this.scaleChannel(color.getAlpha(), scalar),
                this.scaleChannel(color.getRed(), scalar),
                this.scaleChannel(color.getGreen(), scalar),
                this.scaleChannel(color.getBlue(), scalar)
        );
    }

    /**
     * Masks to 0..255, scales, truncates and clamps: 201 * 0.5 gives 100, and 200 * 1.5 gives 300,
     * clamped to 255.
     */
    protected int scaleChannel(int channel, double scalar) {
        int unsigned = channel & 255;
        return this.clampChannel((int) ((double) unsigned * scalar));
    }

    protected int clampChannel(int channel) {
        return Math.min(255, Math.max(0, channel));
    }

    protected DrawingColor makeColor(int a, int r, int g, int b) {
        return DrawingColor.fromArgb(
                this.clampChannel(a),
                this.clampChannel(r),
                this.clampChannel(g),
                this.clampChannel(b)
        );
    }
}
