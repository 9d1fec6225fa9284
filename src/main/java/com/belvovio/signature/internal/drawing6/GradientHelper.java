package com.belvovio.signature.internal.drawing6;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.jsdom.CanvasGradient;
import com.belvovio.signature.internal.drawing.color.GradientBrush;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.drawing.color.TextSignatureData;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.pixels.GeometryUtils;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Helper for gradient operations.
 */
public final class GradientHelper {
    private GradientHelper() {
    }

    /**
     * Calculates brush radius from a path.
     *
     * @param brush The brush to calculate radius from.
     * @return The calculated radius.
     */
    public static float getBrushRadius(TextSignatureData brush) {
        if (brush == null) {
            throw new ArgumentNullException("brush");
        }

        // The path is cast to Element2, so a path of any other type fails here.
        RectangleF2 bounds = new PathBuilder().getBounds((Element2) brush.getPath());
        // The radius is half the larger side of the path bounds, so a 40 x 10 path gives 20.
        return MathUtils.max(bounds.getWidth(), bounds.getHeight()) / 2;
    }

    /**
     * Adds color stops to a canvas gradient.
     *
     * @param gradient The gradient to add stops to.
     * @param brush The source brush.
     */
    public static void addGradientStops(CanvasGradient gradient, GradientBrush brush) {
        if (gradient == null) {
            throw new ArgumentNullException("gradient");
        }
        if (brush == null) {
            throw new ArgumentNullException("brush");
        }

        // Explicit stops take precedence, and the brush type only picks the fallback stops. A
        // brush of neither subtype gets no stops at all.
        if (brush.getStops() != null) {
            addStopArray(gradient, brush.getStops());
        } else if (TypeHelper.isType(brush, TextSignatureData.class)) {
            addLinearStops(gradient, (TextSignatureData) brush);
        } else if (TypeHelper.isType(brush, LineStyle.class)) {
            addRadialStops(gradient, (LineStyle) brush);
        }
    }

    /**
     * Gets the point on rectangle edge for a given angle.
     *
     * @param angle The angle in degrees.
     * @param rect The rectangle.
     * @return The calculated point.
     */
    public static FloatPoint getEdgePoint(double angle, RectangleF2 rect) {
        // Only the quadrant the angle falls in matters. Up to 90 gives bottom-left, up to 180
        // bottom-right, up to 270 top-right, and above that top-left. Angles are not reduced
        // modulo 360, so negative values land in the first branch.
        if (angle <= 90) {
            return new FloatPoint(rect.getLeft(), rect.getBottom());
        } else if (angle <= 180) {
            return new FloatPoint(rect.getRight(), rect.getBottom());
        } else if (angle <= 270) {
            return new FloatPoint(rect.getRight(), rect.getTop());
        } else {
            return new FloatPoint(rect.getLeft(), rect.getTop());
        }
    }

    /**
     * Gets the point offset from rectangle center by the given angle.
     *
     * @param angle The angle in degrees.
     * @param rect The rectangle.
     * @return The calculated point.
     */
    public static FloatPoint getOffsetPoint(double angle, RectangleF2 rect) {
        // The distance used is the larger side, not the true diagonal. For a 30 x 40 rect at angle
        // 0, the point lies 40 right of the center.
        float diagonal = MathUtils.max(rect.getWidth(), rect.getHeight());
        double radians = GeometryUtils.toRadians(angle);
        float x = rect.getCenterX() + (float) MathUtils.cos(radians) * diagonal;
        float y = rect.getCenterY() + (float) MathUtils.sin(radians) * diagonal;
        return new FloatPoint(x, y);
    }

    private static void addStopArray(CanvasGradient gradient, SignatureElement[] stops) {
        for (SignatureElement stop : stops) {
            // Stops outside 0..1 are dropped without notice. A null entry in the array throws
            // here.
            if (stop.getOffset() >= 0.0f && stop.getOffset() <= 1.f) {
                gradient.addColorStop(stop.getOffset(), stop.getColor());
            }
        }
    }

    private static void addLinearStops(CanvasGradient gradient, TextSignatureData brush) {
        // The first surround color, if there is one, becomes offset 0. The center color is always
        // offset 1, and any further surround colors are ignored.
        if (brush.getSurroundColors() != null && brush.getSurroundColors().length > 0) {
            gradient.addColorStop(0.0f, brush.getSurroundColors()[0]);
        }
        gradient.addColorStop(1.0f, brush.getCenterColor());
    }

    private static void addRadialStops(CanvasGradient gradient, LineStyle brush) {
        gradient.addColorStop(0.0f, brush.getStartCap());
        gradient.addColorStop(1.0f, brush.getEndCap());
    }
}
