/*
 * Chooses a PathAlignment for a stroke style and a path. A usable compound array yields one
 * alignment per pair of entries, wrapped in a CompoundPathAlignment whose base is the default
 * alignment; otherwise the path is checked to pick between two groups of classes. Each choice
 * classifies the layout transform as identity, diagonal (no shear) or general, and builds a
 * scale-shear matrix only in the general case. All methods are static and keep no state, so the
 * transform is read again on each call.
 */
package com.belvovio.signature.internal.c.a.a.g.warp;

import com.belvovio.signature.internal.common.rendering.engine.graphics.geometry.AffineMatrix;
import com.belvovio.signature.internal.common.rendering.engine.graphics.geometry.Geometry;
import com.belvovio.signature.internal.common.rendering.engine.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.common.rendering.engine.graphics.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeStyle;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public class PathAlignmentFactory {

    /**
     * Half of either the stroke's own width (isPrivate true) or the layout width; the alignments
     * built below receive this half width, directly or through the scale-shear matrix.
     */
    private static float getStrokeHalfWidth(StrokeStyle strokeStyle, boolean isPrivate) {
        return ((isPrivate) ? strokeStyle.getWidth() : strokeStyle.getLayout().getWidth()) / 2.0f;
    }

    /**
     * The public entry point always uses the layout width, not the stroke's own width.
     */
    public static PathAlignment createAlignment(StrokeStyle strokeStyle, GraphicsPath2 path) {
        return createAlignmentInternal(strokeStyle, path, false);
    }

    private static PathAlignment createAlignmentInternal(StrokeStyle strokeStyle, GraphicsPath2 path, boolean isPrivate) {
        PathAlignment result;
        // A usable compound array takes precedence; the path is consulted only when there is none.
        if (hasValidDashArray(strokeStyle.getLayout())) {
            result = createSegmentAlignments(strokeStyle, isPrivate);
        }
        else {
            result = createAlignmentForPath(strokeStyle, path, isPrivate);
        }
        return result;
    }

    private static PathAlignment createSegmentAlignments(StrokeStyle strokeStyle, boolean isPrivate) {
        // Each pair of array entries gets its own alignment.

        float halfW = getStrokeHalfWidth(strokeStyle, isPrivate);

        // Only the four linear entries of the transform are read; any translation is ignored.
        AffineTransform transform = strokeStyle.getLayout().getTransform().toAffineTransform();
        float m11 = (float)transform.getScaleX();
        float m12 = (float)transform.getShearX();
        float m21 = (float)transform.getShearY();
        float m22 = (float)transform.getScaleY();

        boolean isIdt = false, isDiag = false;
        AffineMatrix xNorm = null;

        // These are exact float comparisons, so a matrix that is the identity only up to rounding
        // goes to the diagonal or general branch.
        if (m11 == 1 && m22 == 1 && m12 == 0 && m21 == 0) {
            // Identity matrix.
            isIdt = true;
        }
        else {
            if (m12 == 0 && m21 == 0) {
                isDiag = true;
            }
            else {
                // xNorm stays null unless the matrix has shear, and it is read only in that case
                // below.
                xNorm = AffineMatrix.fromScaleShear(halfW, m11, m12, m21, m22);
            }
        }

        List<PathAlignment> alignments = new ArrayList<>();
        float[] dashArray = strokeStyle.getLayout().getCompoundArray();
        // Only even indices are visited, so entries i and i + 1 form a pair; the sole caller runs
        // only after hasValidDashArray has ensured an even length. Example: [0, 0.3, 0.7, 1] gives
        // two alignments, for (0, 0.3) and (0.7, 1).
        for (int i = 0; i < dashArray.length - 1; i++) {
            if (i % 2 == 0) {
                float dashStart = dashArray[i];
                float dashLength = dashArray[i + 1];

                PathAlignment pa = null;
                if (isIdt) {
                    // The second entry of the pair becomes InterpolatedAlignment's end factor, so
                    // each pair names the two fractions across the stroke where that band's sides
                    // lie.
                    pa = new InterpolatedAlignment(halfW, dashStart, dashLength);
                }
                else {
                    if (isDiag) {
                        pa = new ScaledMapping(halfW, dashStart, dashLength, m11, m22);
                    }
                    else {
                        pa = new BlendedMapping(dashStart, dashLength, xNorm);
                    }
                }

                alignments.add(pa);
            }
        }

        // The default is the base alignment of all semi-independent alignments.
        PathAlignment baseAlignment = createDefaultAlignment(strokeStyle);

        // The base is built with the layout width whatever isPrivate is, and it alone answers the
        // compound's offset and segment calls.
        return new CompoundPathAlignment(baseAlignment, alignments);
    }

    /**
     * Outer uses the start cap and inner the end cap; both go through the same cap logic.
     */
    public static PathAlignment createOuterAlignment(StrokeStyle strokeStyle, GraphicsPath2 path) {
        return createCapAlignment(strokeStyle, strokeStyle.getLayout().getStartCap(), true, path);
    }

    public static PathAlignment createInnerAlignment(StrokeStyle strokeStyle, GraphicsPath2 path) {
        return createCapAlignment(strokeStyle, strokeStyle.getLayout().getEndCap(), false, path);
    }

    /**
     * Cap values with no bits in the 0xF0 mask follow the ordinary choice, where value 1 may also
     * yield a compound alignment. Any other value builds an alignment from the stroke's own width,
     * except that 0xFF with a custom cap reporting isDefaultCap switches to the layout width.
     */
    private static PathAlignment createCapAlignment(StrokeStyle strokeStyle, int capStyle, boolean isStart, GraphicsPath2 path) {
        if ((capStyle & 0xF0) == 0) {
            if (capStyle == 1) {
                return createAlignmentInternal(strokeStyle, path, false);
            }
            else {
                return createAlignmentForPath(strokeStyle, path, false);
            }
        }
        else {
            boolean isPrivate = true;
            // If reading the custom cap throws ArgumentException2, the stroke's own width is kept.
            if (capStyle == 0xFF) {
                try {
                    if ((isStart ? strokeStyle.getLayout().getCustomStartCap() : strokeStyle.getLayout().getCustomEndCap()).isDefaultCap()) {
                        isPrivate = false;
                    }
                }
                catch (ArgumentException2 argumentException) {
                    // The cap could not be read; keep the private width.
                }
            }

            final float halfW = getStrokeHalfWidth(strokeStyle, isPrivate);
            // This branch ignores the layout transform: SymmetricAlignment when hasSimpleDash
            // holds, otherwise PerpendicularAlignment.
            if (hasSimpleDash(strokeStyle.getLayout(), path)) {
                boolean isBalanced = hasNonDegenerateEnds(path);
                return new SymmetricAlignment(halfW, isBalanced);
            }
            else {
                return new PerpendicularAlignment(halfW);
            }
        }
    }

    /**
     * Never looks at the path or the compound array, and always uses the layout width.
     */
    public static PathAlignment createDefaultAlignment(StrokeStyle strokeStyle) {
        return createScaledAlignment(strokeStyle, false);
    }

    public static PathAlignment createPathAlignment(StrokeStyle strokeStyle, GraphicsPath2 path) {
        return createAlignmentForPath(strokeStyle, path, false);
    }

    /**
     * The classes that take the direction flag are used only when hasSimpleDash holds; the flag
     * itself comes from hasNonDegenerateEnds.
     */
    private static PathAlignment createAlignmentForPath(StrokeStyle strokeStyle, GraphicsPath2 path, boolean isPrivate) {
        if (hasSimpleDash(strokeStyle.getLayout(), path)) {
            boolean isBalanced = hasNonDegenerateEnds(path);

            return createTransformedAlignment(strokeStyle, isBalanced, isPrivate);
        }
        else {
            return createScaledAlignment(strokeStyle, isPrivate);
        }
    }

    /**
     * Same identity, diagonal and general classification as createScaledAlignment, but building
     * the classes that take fEven, with SymmetricAlignment at the identity.
     */
    private static PathAlignment createTransformedAlignment(StrokeStyle strokeStyle, boolean fEven, boolean isPrivate) {
        float halfW = getStrokeHalfWidth(strokeStyle, isPrivate);

        AffineTransform transform = strokeStyle.getLayout().getTransform().toAffineTransform();
        float m11 = (float)transform.getScaleX();
        float m12 = (float)transform.getShearX();
        float m21 = (float)transform.getShearY();
        float m22 = (float)transform.getScaleY();

        final PathAlignment pa;

        if (m11 == 1 && m22 == 1 && m12 == 0 && m21 == 0) {
            // Identity matrix.
            pa = new SymmetricAlignment(halfW, fEven);
        }
        else {
            if (m12 == 0 && m21 == 0) {
                // Diagonal matrix.
                pa = new SymmetricMapping(halfW, fEven, m11, m22);
            }
            else {
                // General matrix.
                final AffineMatrix xNorm = AffineMatrix.fromScaleShear(halfW, m11, m12, m21, m22);
                pa = new OrientedMapping(fEven, xNorm);
            }
        }

        return pa;
    }

    /**
     * The identity gives PerpendicularAlignment with the half width; a diagonal matrix passes its
     * two scale factors; a general matrix is folded with the half width into one scale-shear
     * matrix.
     */
    private static PathAlignment createScaledAlignment(StrokeStyle strokeStyle, boolean isPrivate) {
        final float halfW = getStrokeHalfWidth(strokeStyle, isPrivate);

        final AffineTransform transform = strokeStyle.getLayout().getTransform().toAffineTransform();
        final float m11 = (float)transform.getScaleX();
        final float m12 = (float)transform.getShearX();
        final float m21 = (float)transform.getShearY();
        final float m22 = (float)transform.getScaleY();

        final PathAlignment pa;

        if (m11 == 1 && m22 == 1 && m12 == 0 && m21 == 0) {
            // Identity matrix.
            pa = new PerpendicularAlignment(halfW);
        }
        else {
            if (m12 == 0 && m21 == 0) {
                // Diagonal matrix.
                pa = new VortexMapping(halfW, m11, m22);
            }
            else {
                // General matrix.
                final AffineMatrix transformMatrix = AffineMatrix.fromScaleShear(halfW, m11, m12, m21, m22);
                pa = new DelegatingMapping(transformMatrix);
            }
        }

        return pa;
    }

    /**
     * True only when the pen's alignment value is 1, its compound array is not usable and the path
     * has no open figure; any open figure sends the caller to the other branch.
     */
    private static boolean hasSimpleDash(Pen2 strokeStyle, GraphicsPath2 path) {
        boolean result = false;
        if (strokeStyle.getAlignment() == 1) {
            if (!hasValidDashArray(strokeStyle)) {
                if (!path.hasOpenFigure()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Usable means non-null with an even length of at least two, and not exactly [0, 1], the pair
     * that in InterpolatedAlignment reproduces the full two-sided offsets. Examples: [0, 1] gives
     * false, [0, 0.5] gives true, and a three-entry array gives false.
     */
    public static boolean hasValidDashArray(Pen2 strokeStyle) {
        boolean fHasDash = false;
        final float[] dashArray = strokeStyle.getCompoundArray();
        if (dashArray != null && dashArray.length > 1 && dashArray.length % 2 != 1) {
            if (dashArray.length != 2 || dashArray[0] != 0.0f || dashArray[1] != 1.0f) {
                fHasDash = true;
            }
        }
        return fHasDash;
    }

    /**
     * Takes a start tangent from the first drawing segment and an end tangent, then passes both to
     * Geometry.differsInDirection. A first line sets only the start tangent, so two lines compare
     * the first line with the second; a first quadratic or cubic sets both at once. The walk stops
     * as soon as both exist, so later segments are never examined. Fewer than two tangents, as
     * with a lone line or only moves, gives false.
     */
    private static boolean hasNonDegenerateEnds(GraphicsPath2 path) {
        final PathIterator iterator = path.getPathIterator(null);

        PointF2 startTangent = null;
        PointF2 endTangent = null;
        float lastX = 0;
        float lastY = 0;
        float[] args = new float[6];
        while (!iterator.isDone()) {
            int type = iterator.currentSegment(args);

            switch (type) {
                case PathIterator.SEG_CLOSE  : {
                    break;
                }
                case PathIterator.SEG_MOVETO : {
                    lastX = args[0];
                    lastY = args[1];
                    break;
                }
                case PathIterator.SEG_LINETO : {
                    float x = args[0];
                    float y = args[1];

                    float dx = x - lastX;
                    float dy = y - lastY;

                    if (startTangent == null) {
                        startTangent = new PointF2(dx, dy);
                    }
                    else {
                        endTangent = new PointF2(dx, dy);
                    }

                    lastX = x;
                    lastY = y;
                    break;
                }
                case PathIterator.SEG_QUADTO : {
                    float xCtrl, yCtrl;
                    float x2 = args[0];
                    float y2 = args[1];

                    xCtrl = x2;
                    yCtrl = y2;
                    x2 = args[2];
                    y2 = args[3];

                    float dxA = xCtrl - lastX;
                    float dyA = yCtrl - lastY;

                    // A control point lying on the start point gives no direction, so the chord to
                    // the end point is used instead; the end tangent falls back the same way.
                    if (dxA == 0 && dyA == 0) {
                        dxA = x2 - lastX;
                        dyA = y2 - lastY;
                    }

                    float dxB = x2 - xCtrl;
                    float dyB = y2 - yCtrl;

                    if (dxB == 0 && dyB == 0) {
                        dxB = x2 - lastX;
                        dyB = y2 - lastY;
                    }

                    if (startTangent == null) {
                        startTangent = new PointF2(dxA, dyA);
                        endTangent = new PointF2(dxB, dyB);
                    }
                    else {
                        endTangent = new PointF2(dxB, dyB);
                    }

                    lastX = x2;
                    lastY = y2;
                    break;
                }
                case PathIterator.SEG_CUBICTO: {
                    float xCtrl1 = args[0];
                    float yCtrl1 = args[1];
                    float xCtrl2 = args[2];
                    float yCtrl2 = args[3];
                    float x2 = args[4];
                    float y2 = args[5];

                    float dxA = xCtrl1 - lastX;
                    float dyA = yCtrl1 - lastY;

                    // Each end tangent falls back through the control points: the start uses
                    // ctrl1, then ctrl2, then the end point; the end uses ctrl2, then ctrl1, then
                    // the start point.
                    if (dxA == 0 && dyA == 0) {
                        dxA = xCtrl2 - lastX;
                        dyA = yCtrl2 - lastY;

                        if (dxA == 0 && dyA == 0) {
                            dxA = x2 - lastX;
                            dyA = y2 - lastY;
                        }
                    }

                    float dxB = x2 - xCtrl2;
                    float dyB = y2 - yCtrl2;

                    if (dxB == 0 && dyB == 0) {
                        dxB = x2 - xCtrl1;
                        dyB = y2 - yCtrl1;

                        if (dxB == 0 && dyB == 0) {
                            dxB = x2 - lastX;
                            dyB = y2 - lastY;
                        }
                    }

                    if (startTangent == null) {
                        startTangent = new PointF2(dxA, dyA);
                        endTangent = new PointF2(dxB, dyB);
                    }
                    else {
                        endTangent = new PointF2(dxB, dyB);
                    }

                    lastX = x2;
                    lastY = y2;
                    break;
                }
            }

            // Leaving here skips iterator.next(); the iterator is not read after the loop.
            if (startTangent != null && endTangent != null) {
                break;
            }

            iterator.next();
        }

        if (startTangent == null || endTangent == null) {
            return false;
        }

        float x1, y1, x2, y2;
        x1 = startTangent.getX();
        y1 = startTangent.getY();
        x2 = endTangent.getX();
        y2 = endTangent.getY();

        return Geometry.differsInDirection(x1, y1, x2, y2);
    }
}
