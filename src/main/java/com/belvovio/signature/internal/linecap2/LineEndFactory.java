/*
 * Builds the LineEnd for a stroke from its StrokeParams and the path being drawn. Each builder
 * reads the pen transform and branches on its matrix. Identity takes the simplest shape, scale
 * without shear takes a scaled shape, and any shear passes the matrix with the half width to
 * ConicCoefficients.fromMatrix. A compound array accepted by isCustomPath gives a
 * CompositeAlignment with one alignment per band. When isTransformable holds, isRightAngle reads
 * the turn between the path's first two directions for the oriented shapes.
 */
package com.belvovio.signature.internal.linecap2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeParams;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.ConicCoefficients;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.shaded.dotnet.system.internal.drawing4.PointF2;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public class LineEndFactory {

    /**
     * Half of getWidthOrOne when the flag is set, otherwise half the pen's own width, so a pen
     * width of 6 with the flag clear gives 3; createCapByCode passes useStrokeWidth as this flag.
     */
    private static float halfWidth(StrokeParams strokeParams, boolean reverse) {
        return reverse ? strokeParams.getWidthOrOne() / 2 : strokeParams.getStroke().getWidth() / 2;
    }

    public static LineEnd createLineEnd(StrokeParams strokeParams, GraphicsPath2 originalPath) {
        return createEnd(strokeParams, originalPath, false);
    }

    /**
     * The compound-array check comes first, so a custom band layout gives a polygon end whatever
     * the path or pen alignment.
     */
    private static LineEnd createEnd(StrokeParams strokeParams, GraphicsPath2 originalPath, boolean reverse) {
        if (isCustomPath(strokeParams.getStroke())) {
            return createPolygonEnd(strokeParams, reverse);
        }
        return createTransformedEnd(strokeParams, originalPath, reverse);
    }

    private static LineEnd createPolygonEnd(final StrokeParams strokeParams, final boolean reverse) {
        float at0 = halfWidth(strokeParams, reverse);
        AffineTransform t = strokeParams.getStroke().getTransform().toAffineTransform();
        float b = (float) t.getScaleX();
        float sz = (float) t.getScaleY();
        float cmZ = (float) t.getShearX();
        float cmX = (float) t.getShearY();
        boolean simpleSegment = false;
        boolean nonUniformSegment = false;
        ConicCoefficients conic = null;

        // Identity is tested exactly here, so a mirrored scale of -1 falls to the scaled branch,
        // unlike createPlainEnd; the conic is built only when shear is present, so
        // FunctionInterpolatedAlignment is never handed null.
        if (b == 1 && sz == 1 && cmZ == 0 && cmX == 0) {
            simpleSegment = true;
        } else if (cmZ == 0 && cmX == 0) {
            nonUniformSegment = true;
        } else {
            conic = ConicCoefficients.fromMatrix(at0, b, cmZ, cmX, sz);
        }

        List<PathAlignment> segments = new ArrayList<PathAlignment>();
        float[] compoundArray = strokeParams.getStroke().getCompoundArray();

        // the compound array holds (start, end) pairs
        for (int i = 0; i < compoundArray.length - 1; i++) {
            // Only even indices start a pair and the loop stops before the last element, so [0,
            // 0.25, 0.75, 1] gives bands (0, 0.25) and (0.75, 1); createEnd reaches here only for
            // arrays of even length.
            if (i % 2 != 0) {
                continue;
            }
            float startPosition = compoundArray[i];
            float endPosition = compoundArray[i + 1];

            PathAlignment x = null;
            if (simpleSegment) {
                x = new InterpolatedAlignment(at0, startPosition, endPosition);
            } else if (nonUniformSegment) {
                x = new ScaledRectAlignment(at0, startPosition, endPosition, b, sz);
            } else {
                x = new FunctionInterpolatedAlignment(startPosition, endPosition, conic);
            }

            segments.add(x);
        }

        return new CompositeAlignment(createSimpleEnd(strokeParams), segments);
    }

    /**
     * True as the reverse flag makes a code of 255 read the custom start cap; createEndCap passes
     * false and reads the custom end cap.
     */
    public static LineEnd createStartCap(StrokeParams strokeParams, GraphicsPath2 drawingPath) {
        return createCapByCode(strokeParams, strokeParams.getStroke().getStartCap(), true, drawingPath);
    }

    public static LineEnd createEndCap(StrokeParams strokeParams, GraphicsPath2 drawingPath) {
        return createCapByCode(strokeParams, strokeParams.getStroke().getEndCap(), false, drawingPath);
    }

    private static LineEnd createCapByCode(StrokeParams strokeParams, int capStyle, boolean reverse, GraphicsPath2 originalPath) {
        boolean useStrokeWidth = true;
        // cap styles without any of the 0xF0 bits are built like plain line ends
        if ((capStyle & 0xF0) == 0) {
            // Any code with bits 4 to 7 clear lands here: code 1 can still become a polygon end
            // through createEnd, other such codes go to createTransformedEnd, and both use half
            // the pen width.
            if (capStyle == 1) {
                return createEnd(strokeParams, originalPath, false);
            }
            return createTransformedEnd(strokeParams, originalPath, false);
        }
        // For 255 the flag is the negation of usesPenWidth, so a cap that uses the pen width gets
        // half the pen width; an ArgumentException2, like any other code with those bits set,
        // keeps the flag true and takes half of getWidthOrOne.
        if (capStyle == 255) {
            try {
                useStrokeWidth = !(reverse ? strokeParams.getStroke().getCustomStartCap() : strokeParams.getStroke().getCustomEndCap()).usesPenWidth();
            } catch (ArgumentException2 e2) {
                useStrokeWidth = true;
            }
        }
        float at0 = halfWidth(strokeParams, useStrokeWidth);
        // The pen transform is not read here, so a scaled or sheared pen still gets the unscaled
        // CuspAlignment or NormalLineEnd.
        if (isTransformable(strokeParams.getStroke(), originalPath)) {
            boolean toTheRight = isRightAngle(originalPath);
            return new CuspAlignment(at0, toTheRight);
        } else {
            return new NormalLineEnd(at0);
        }
    }

    public static LineEnd createDefaultEnd(StrokeParams strokeParams, GraphicsPath2 originalPath) {
        return createTransformedEnd(strokeParams, originalPath, false);
    }

    private static LineEnd createTransformedEnd(StrokeParams strokeParams, GraphicsPath2 originalPath, boolean reverse) {
        if (isTransformable(strokeParams.getStroke(), originalPath)) {
            boolean toTheRight = isRightAngle(originalPath);
            return createSizedEnd(strokeParams, toTheRight, reverse);
        } else {
            return createPlainEnd(strokeParams, reverse);
        }
    }

    private static LineEnd createScaledEnd(StrokeParams strokeParams, boolean toTheRight) {
        return createSizedEnd(strokeParams, toTheRight, false);
    }

    /**
     * Matches createPlainEnd's split except that identity is tested exactly, so scale (-1, 1)
     * reaches ArcAlignment, and scale (2, 3) without shear gives ArcAlignment(halfWidth,
     * toTheRight, 2, 3).
     */
    private static LineEnd createSizedEnd(final StrokeParams strokeParams, boolean toTheRight, final boolean reverse) {
        float at0 = halfWidth(strokeParams, reverse);
        AffineTransform t = strokeParams.getStroke().getTransform().toAffineTransform();
        float b = (float) t.getScaleX();
        float sz = (float) t.getScaleY();
        float cm = (float) t.getShearX();
        float cmZ = (float) t.getShearY();
        if (b == 1 && sz == 1 && cm == 0 && cmZ == 0) {
            return new CuspAlignment(at0, toTheRight);
        }
        if (cm == 0 && cmZ == 0) {
            return new ArcAlignment(at0, toTheRight, b, sz);
        }
        return new ConditionalAlignment(toTheRight, ConicCoefficients.fromMatrix(at0, b, cm, cmZ, sz));
    }

    public static LineEnd createSimpleEnd(StrokeParams strokeParams) {
        return createPlainEnd(strokeParams, false);
    }

    private static LineEnd createPlainEnd(StrokeParams strokeParams, boolean reverse) {
        float at0 = halfWidth(strokeParams, reverse);
        AffineTransform t = strokeParams.getStroke().getTransform().toAffineTransform();
        float b = (float) t.getScaleX();
        float sz = (float) t.getScaleY();
        float cm = (float) t.getShearX();
        float cmZ = (float) t.getShearY();
        // Absolute values are compared, so a pure mirror such as scale (-1, 1) still gives
        // NormalLineEnd, while scale (2, 1) gives ScaledAlignment(halfWidth, 2, 1).
        if (Math.abs(b) == 1 && Math.abs(sz) == 1 && cm == 0 && cmZ == 0) {
            return new NormalLineEnd(at0);
        }
        if (cm == 0 && cmZ == 0) {
            return new ScaledAlignment(at0, b, sz);
        }
        return new PerpendicularAlignment(ConicCoefficients.fromMatrix(at0, b, cm, cmZ, sz));
    }

    /**
     * All three tests must pass: pen alignment code 1, no custom compound array, and no open
     * subpath.
     */
    private static boolean isTransformable(Pen2 pen2, GraphicsPath2 drawingPath) {
        if (pen2.getAlignment() != 1) {
            return false;
        }
        if (isCustomPath(pen2)) {
            return false;
        }
        if (drawingPath.hasOpenSubpath()) {
            return false;
        }
        return true;
    }

    /**
     * Accepts a non-null array of even length unless it is exactly [0, 1]; null, [0, 1] and [0,
     * 0.2, 0.8] give false, while [0, 0.5] gives true.
     */
    public static boolean isCustomPath(Pen2 pen) {
        float[] compoundArray = pen.getCompoundArray();
        return compoundArray != null && compoundArray.length > 1 && compoundArray.length % 2 != 1
                && (compoundArray.length != 2 || compoundArray[0] != 0 || compoundArray[1] != 1);
    }

    // compares the direction of the first segment with the direction of the following one
    private static boolean isRightAngle(GraphicsPath2 drawingPath) {
        // a holds the first direction found and b the next; the loop returns once both are set, so
        // only the start of the path is read.
        PointF2 a = null;
        PointF2 b = null;
        float[] coords = new float[]{0, 0, 0, 0, 0, 0};
        float startX = 0;
        float startY = 0;
        PathIterator iterator = drawingPath.getPathIterator(null);
        while (!iterator.isDone()) {
            int segmentType = iterator.currentSegment(coords);
            switch (segmentType) {
                // A move only resets the current point and adds no direction; SEG_CLOSE is skipped
                // without returning the current point to the subpath start.
                case PathIterator.SEG_MOVETO:
                    startX = coords[0];
                    startY = coords[1];
                    break;
                // The first line sets a and the second sets b: move to (0,0), line to (10,0), line
                // to (10,10) gives a = (10,0) and b = (0,10).
                case PathIterator.SEG_LINETO:
                    float vectorX = coords[0] - startX;
                    float vectorY = coords[1] - startY;
                    if (a == null) a = new PointF2(vectorX, vectorY);
                    else b = new PointF2(vectorX, vectorY);
                    startX = coords[0];
                    startY = coords[1];
                    break;
                // A quadratic yields a start tangent toward its control point and an end tangent
                // from it, each falling back to the chord when the control point meets an
                // endpoint; as the first segment it sets a and b together, so one curve decides
                // the result.
                case PathIterator.SEG_QUADTO: {
                    float p1X = coords[0];
                    float p1Y = coords[1];
                    float p2X = coords[2];
                    float p2Y = coords[3];
                    float vectorX1 = p1X - startX;
                    float vectorY1 = p1Y - startY;
                    if (vectorX1 == 0 && vectorY1 == 0) {
                        vectorX1 = p2X - startX;
                        vectorY1 = p2Y - startY;
                    }
                    float vectorX2 = p2X - p1X;
                    float vectorY2 = p2Y - p1Y;
                    if (vectorX2 == 0 && vectorY2 == 0) {
                        vectorX2 = p2X - startX;
                        vectorY2 = p2Y - startY;
                    }
                    if (a == null) {
                        a = new PointF2(vectorX1, vectorY1);
                        b = new PointF2(vectorX2, vectorY2);
                    } else {
                        b = new PointF2(vectorX2, vectorY2);
                    }
                    startX = p2X;
                    startY = p2Y;
                    break;
                }
                // Cubic tangents skip coincident control points step by step: the start tries p1,
                // then p2, then p3 against the start point, and the end tries p3 minus p2, then
                // minus p1, then minus the start point.
                case PathIterator.SEG_CUBICTO: {
                    float p1X = coords[0];
                    float p1Y = coords[1];
                    float p2X = coords[2];
                    float p2Y = coords[3];
                    float p3X = coords[4];
                    float p3Y = coords[5];

                    float vectorX1 = p1X - startX;
                    float vectorY1 = p1Y - startY;
                    if (vectorX1 == 0 && vectorY1 == 0) {
                        vectorX1 = p2X - startX;
                        vectorY1 = p2Y - startY;
                        if (vectorX1 == 0 && vectorY1 == 0) {
                            vectorX1 = p3X - startX;
                            vectorY1 = p3Y - startY;
                        }
                    }

                    float vectorX2 = p3X - p2X;
                    float vectorY2 = p3Y - p2Y;
                    if (vectorX2 == 0 && vectorY2 == 0) {
                        vectorX2 = p3X - p1X;
                        vectorY2 = p3Y - p1Y;
                        if (vectorX2 == 0 && vectorY2 == 0) {
                            vectorX2 = p3X - startX;
                            vectorY2 = p3Y - startY;
                        }
                    }
                    if (a == null) {
                        a = new PointF2(vectorX1, vectorY1);
                        b = new PointF2(vectorX2, vectorY2);
                    } else {
                        b = new PointF2(vectorX2, vectorY2);
                    }
                    startX = p3X;
                    startY = p3Y;
                    break;
                }
                case PathIterator.SEG_CLOSE:
                    break;
            }
            // A path with fewer than two directions, such as one straight line, leaves the loop
            // and returns false.
            if (a != null && b != null) return GeometryUtil.isRightTurn(a.getX(), a.getY(), b.getX(), b.getY());
            iterator.next();
        }
        return false;
    }

    /**
     * A null entry in types throws NullPointerException when unboxed into the byte array.
     */
    private static GraphicsPath2 buildPath(List<PointF2> points, List<Byte> types) {
        byte[] types2Array = new byte[types.size()];
        for (int i = 0; i < types2Array.length; i++) types2Array[i] = types.get(i);
        return new GraphicsPath2(points.toArray(new PointF2[points.size()]), types2Array);
    }
}
