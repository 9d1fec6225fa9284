/*
 * Builds the PathAlignment objects that turn a path direction into stroke offset pairs, choosing
 * the class from the pen settings and, for some pens, from the path's shape. Each factory reads
 * the pen's affine transform and sorts it into unit scale without shear, scale without shear, or a
 * general matrix, then picks a plain, per-axis or NormalMatrix-based alignment. Pens with a usable
 * compound array get one alignment per pair, wrapped in a CompoundAlignment. Closed paths drawn
 * with alignment 1 get flipped alignments whose side depends on whether the path's first corner is
 * a right angle according to CornerDetector.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathTransforms;

import com.belvovio.signature.internal.common.imaging.drawing.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.stroke.PenSettings;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public class PathTransforms {
    /**
     * Uses the settings width rather than the safe width, and never consults the compound array or
     * the path.
     */
    public static PathAlignment createDefaultDecoration(PenSettings penSettings) {
        return createScaledDecoration(penSettings, false);
    }

    public static PathAlignment createDecoration(PenSettings penSettings, GraphicsPath2 graphicsPath) {
        return createDecorationWithOrientation(penSettings, graphicsPath, false);
    }

    /**
     * A pen with a usable compound array always takes the compound branch; any other pen falls
     * through to the shape-dependent choice in createOrientedDecoration.
     */
    private static PathAlignment createDecorationWithOrientation(PenSettings penSettings, GraphicsPath2 graphicsPath, boolean isStartOrEnd) {
        if (!hasValidPoints(penSettings.getSettings())) {
            return createOrientedDecoration(penSettings, graphicsPath, isStartOrEnd);
        } else {
            return createSimpleDecoration(penSettings, isStartOrEnd);
        }
    }

    /**
     * Only reached after hasValidPoints has accepted the compound array, so the array has an even
     * length of at least two and the loop below visits each (start, end) pair.
     */
    private static PathAlignment createSimpleDecoration(PenSettings penSettings, boolean isStartOrEnd) {
        // Every call chain in this class passes false here, so the settings width is used.
        float halfWidth = isStartOrEnd
                ? penSettings.getSafeWidth() / 2
                : penSettings.getSettings().getWidth() / 2;
        AffineTransform affineTransform = penSettings.getSettings().getTransform().toAffineTransform();
        float a22 = (float)affineTransform.getScaleX();
        float a23 = (float)affineTransform.getScaleY();
        float a31 = (float)affineTransform.getShearX();
        float a32 = (float)affineTransform.getShearY();
        boolean isIdentityTransform = false;
        boolean isIdentityScaleTransform = false;
        com.belvovio.signature.internal.common.imaging.drawing.internal.geometry.NormalMatrix matrix = null;
        // The transform is classified once into unit scale with no shear, scale without shear, or
        // anything else; translation is not examined. The NormalMatrix is built only for the last
        // case, the only one that uses it.
        if (a22 == 1 && a23 == 1 && a31 == 0 && a32 == 0) {
            isIdentityTransform = true;
        }
        else if (a31 == 0 && a32 == 0) {
            isIdentityScaleTransform = true;
        }
        else {
             matrix = com.belvovio.signature.internal.common.imaging.drawing.internal.geometry.NormalMatrix.create(halfWidth, a22, a31, a32, a23);
        }
        List<AbstractPathAlignment> transforms = new ArrayList<>();
        float[] compoundArray = penSettings.getSettings().getCompoundArray();
        // Visiting every index and acting only on even ones pairs the entries (0,1), (2,3) and so
        // on; [0, 0.25, 0.75, 1] creates two band alignments.
        for (int i = 0; i < compoundArray.length - 1; i++) {
            if (i % 2 == 0) {
                float x = compoundArray[i];
                float y = compoundArray[i + 1];
                AbstractPathAlignment transform = null;
                if (isIdentityTransform) {
                    transform = new ScaledAlignment(halfWidth, x, y);
                }
                else if (isIdentityScaleTransform) {
                    transform = new MirroredScaleTransform(halfWidth, x, y, a22, a23);
                }
                else {
                    // The pair becomes the interpolation factors: for (0.25, 0.75) the band's
                    // edges sit at half the mapped vector on either side of the path.
                    transform = new InterpolatedTransform(x, y, matrix);
                }
                transforms.add(transform);
            }
        }
        // The default alignment, at the full settings width, is passed to CompoundAlignment
        // together with the per-band list.
        return new CompoundAlignment(createDefaultDecoration(penSettings), transforms);
    }

    public static PathAlignment createEndDecoration(PenSettings penSettings, GraphicsPath2 graphicsPath) {
        return createCapDecoration(penSettings, penSettings.getSettings().getStartCap(), true, graphicsPath);
    }

    public static PathAlignment createStartDecoration(PenSettings penSettings, GraphicsPath2 graphicsPath) {
        return createCapDecoration(penSettings, penSettings.getSettings().getEndCap(), false, graphicsPath);
    }

    /**
     * The cap value picks the branch. If no bit of 0xF0 is set, value 1 goes through the
     * compound-aware path and every other value, for example 2, goes through
     * createOrientedDecoration. Any high bit, for example 0x11, selects a cap alignment built from
     * a half width alone, without the pen transform.
     */
    private static PathAlignment createCapDecoration(PenSettings penSettings, int capSettings, boolean isStart, GraphicsPath2 graphicsPath) {
        if ((capSettings & 0xF0) == 0) {
            if (capSettings == 1) {
                return createDecorationWithOrientation(penSettings, graphicsPath, false);
            }
            return createOrientedDecoration(penSettings, graphicsPath, false);
        } else {
            boolean isStartOrEndCorner = true;
            // Only 0xFF consults a custom cap: if that cap uses the pen width, the settings width
            // is used; otherwise, or when reading the cap throws ArgumentException, the safe width
            // stays selected.
            if (capSettings == 0xFF) {
                try {
                    isStartOrEndCorner = !(isStart
                            ? penSettings.getSettings().getCustomStartCap()
                            : penSettings.getSettings().getCustomEndCap()).usesPenWidth();
                } catch (ArgumentException ex) {
                    // keep the safe width
                }
            }
            float halfWidth = isStartOrEndCorner
                    ? penSettings.getSafeWidth() / 2
                    : penSettings.getSettings().getWidth() / 2;
            // Closed paths drawn with alignment 1 get a MirrorAlignment told whether the first
            // corner is a right angle; all other paths get an OffsetAlignment.
            if (isPlainDecoration(penSettings.getSettings(), graphicsPath)) {
                boolean isRightAngleCorner = isRightAngleCorner(graphicsPath);
                return new MirrorAlignment(halfWidth, isRightAngleCorner);
            }
            else {
                return new OffsetAlignment(halfWidth);
            }
        }
    }

    public static PathAlignment createArcDecoration(PenSettings penSettings, GraphicsPath2 graphicsPath) {
        return createOrientedDecoration(penSettings, graphicsPath, false);
    }

    /**
     * Plain closed paths get alignments from createTransformedDecoration, whose side depends on
     * the first corner. Other paths get what createScaledDecoration builds, which matches the
     * default decoration because every caller here passes false.
     */
    private static PathAlignment createOrientedDecoration(PenSettings penSettings, GraphicsPath2 graphicsPath, boolean isStartOrEnd) {
        if (isPlainDecoration(penSettings.getSettings(), graphicsPath)) {
            boolean isRightAngleCorner = isRightAngleCorner(graphicsPath);
            return createTransformedDecoration(penSettings, isRightAngleCorner, isStartOrEnd);
        } else {
            return createScaledDecoration(penSettings, isStartOrEnd);
        }
    }

    private static PathAlignment createPlainDecoration(PenSettings penSettings, boolean isRightAngleCorner) {
        return createTransformedDecoration(penSettings, isRightAngleCorner, false);
    }

    /**
     * Uses the same three-way transform split as createScaledDecoration but returns
     * MirrorAlignment, FlipTransform with the per-axis scales, or FlippedMatrixTransform with a
     * NormalMatrix built from the half width.
     */
    private static PathAlignment createTransformedDecoration(PenSettings penSettings, boolean isRightAngleCorner, boolean isStartOrEnd) {
        float halfWidth = isStartOrEnd
                ? penSettings.getSafeWidth() / 2
                : penSettings.getSettings().getWidth() / 2;
        AffineTransform affineTransform = penSettings.getSettings().getTransform().toAffineTransform();
        float a22 = (float)affineTransform.getScaleX();
        float a23 = (float)affineTransform.getScaleY();
        float a31 = (float)affineTransform.getShearX();
        float a32 = (float)affineTransform.getShearY();
        if (a22 == 1 && a23 == 1 && a31 == 0 && a32 == 0) {
            return new MirrorAlignment(halfWidth, isRightAngleCorner);
        }
        else if (a31 == 0 && a32 == 0) {
            return new FlipTransform(halfWidth, isRightAngleCorner, a22, a23);
        }
        else {
            return new FlippedMatrixTransform(isRightAngleCorner, com.belvovio.signature.internal.common.imaging.drawing.internal.geometry.NormalMatrix.create(halfWidth, a22, a31, a32, a23));
        }
    }

    /**
     * The split yields OffsetAlignment for unit scale, ScaleRotateTransform for scale only, and
     * MatrixPointTransform otherwise; NormalMatrix.create receives scaleX, shearX, shearY and
     * scaleY in that order.
     */
    private static PathAlignment createScaledDecoration(PenSettings penSettings, boolean isStartOrEnd) {
        float halfWidth = isStartOrEnd
                ? penSettings.getSafeWidth() / 2
                : penSettings.getSettings().getWidth() / 2;
        AffineTransform affineTransform = penSettings.getSettings().getTransform().toAffineTransform();
        float a22 = (float)affineTransform.getScaleX();
        float a23 = (float)affineTransform.getScaleY();
        float a31 = (float)affineTransform.getShearX();
        float a32 = (float)affineTransform.getShearY();
        if (a22 == 1 && a23 == 1 && a31 == 0 && a32 == 0) {
            return new OffsetAlignment(halfWidth);
        }
        else if (a31 == 0 && a32 == 0) {
            return new ScaleRotateTransform(halfWidth, a22, a23);
        }
        else {
            return new MatrixPointTransform(com.belvovio.signature.internal.common.imaging.drawing.internal.geometry.NormalMatrix.create(halfWidth, a22, a31, a32, a23));
        }
    }

    /**
     * True only for alignment 1 with no usable compound array on a path with no open figures, so
     * an open path never reaches the corner test.
     */
    private static boolean isPlainDecoration(Pen2 pen, GraphicsPath2 graphicsPath) {
        if (pen.getAlignment() != 1 || hasValidPoints(pen)) {
            return false;
        }
        if (graphicsPath.hasOpenFigures()) {
            return false;
        }
        return true;
    }

    /**
     * Rejects null, one-entry and odd-length arrays, and the single pair [0, 1]; [0, 0.5] and [0,
     * 0.25, 0.75, 1] are accepted, while [0, 0.3, 0.6] is not.
     */
    public static boolean hasValidPoints(Pen2 pen) {
        float[] compoundArray = pen.getCompoundArray();
        return compoundArray != null
                && compoundArray.length > 1
                && compoundArray.length % 2 != 1
                && !(compoundArray.length == 2 && compoundArray[0] == 0 && compoundArray[1] == 1);
    }

    // Takes the directions of the first two segments of the path and tests the corner between them.
    private static boolean isRightAngleCorner(GraphicsPath2 graphicsPath) {
        // No transform is applied to the iterated coordinates; startX and startY track the current
        // point, so each segment's direction is measured from where the previous segment ended.
        PathIterator pathIterator = graphicsPath.getPathIterator(null);
        float[] currentPoint = new float[6];
        FloatPoint startPointSegment = null;
        FloatPoint endPointSegment = null;
        float startX = 0;
        float startY = 0;
        while (!pathIterator.isDone()) {
            switch (pathIterator.currentSegment(currentPoint)) {
                // A move resets the current point but keeps any direction already found, so the
                // two directions may come from different figures.
                case PathIterator.SEG_MOVETO:
                {
                    startX = currentPoint[0];
                    startY = currentPoint[1];
                    break;
                }
                case PathIterator.SEG_LINETO:
                {
                    float endX = currentPoint[0] - startX;
                    float endY = currentPoint[1] - startY;
                    // The first line supplies the first direction and a later line the second:
                    // (0,0)→(10,0)→(10,5) compares (10,0) with (0,5).
                    if (startPointSegment == null) {
                        startPointSegment = new FloatPoint(endX, endY);
                    }
                    else {
                        endPointSegment = new FloatPoint(endX, endY);
                    }

                    startX = currentPoint[0];
                    startY = currentPoint[1];
                    break;
                }
                case PathIterator.SEG_QUADTO:
                {
                    float x1 = currentPoint[0];
                    float y1 = currentPoint[1];
                    float x2 = currentPoint[2];
                    float y2 = currentPoint[3];
                    float startDx = x1 - startX;
                    float startDy = y1 - startY;
                    // A control point that coincides with an endpoint gives a zero tangent, so the
                    // chord is used instead.
                    if (startDx == 0 && startDy == 0) {
                        startDx = x2 - startX;
                        startDy = y2 - startY;
                    }
                    float endX = x2 - x1;
                    float endY = y2 - y1;
                    if (endX == 0 && endY == 0) {
                        endX = x2 - startX;
                        endY = y2 - startY;
                    }

                    // When the path starts with a curve, that curve's start and end tangents fill
                    // both slots, so the curve alone decides the corner.
                    if (startPointSegment == null) {
                        startPointSegment = new FloatPoint(startDx, startDy);
                        endPointSegment = new FloatPoint(endX, endY);
                    }
                    else {
                        endPointSegment = new FloatPoint(endX, endY);
                    }

                    startX = x2;
                    startY = y2;
                    break;
                }
                case PathIterator.SEG_CUBICTO:
                {
                    float x1 = currentPoint[0];
                    float y1 = currentPoint[1];
                    float x2 = currentPoint[2];
                    float y2 = currentPoint[3];
                    float x3 = currentPoint[4];
                    float y3 = currentPoint[5];
                    float startDx = x1 - startX;
                    float startDy = y1 - startY;
                    // Each fallback steps to the next distinct control point, so a degenerate
                    // cubic still yields a nonzero direction where one exists.
                    if (startDx == 0 && startDy == 0) {
                        startDx = x2 - startX;
                        startDy = y2 - startY;
                        if (startDx == 0 && startDy == 0) {
                            startDx = x3 - startX;
                            startDy = y3 - startY;
                        }
                    }
                    float endX = x3 - x2;
                    float endY = y3 - y2;
                    if (endX == 0 && endY == 0) {
                        endX = x3 - x1;
                        endY = y3 - y1;
                        if (endX == 0 && endY == 0) {
                            endX = x3 - startX;
                            endY = y3 - startY;
                        }
                    }

                    if (startPointSegment == null) {
                        startPointSegment = new FloatPoint(startDx, startDy);
                        endPointSegment = new FloatPoint(endX, endY);
                    }
                    else {
                        endPointSegment = new FloatPoint(endX, endY);
                    }

                    startX = x3;
                    startY = y3;
                    break;
                }
                // Closing a figure neither adds a direction nor moves the current point back to
                // the figure's start.
                case PathIterator.SEG_CLOSE:
                {
                    break;
                }
            }

            if (startPointSegment != null && endPointSegment != null) {
                break;
            }

            pathIterator.next();
        }

        // An empty path, or one whose only segment is a single straight line, has no second
        // direction and counts as not a right angle.
        if (startPointSegment == null || endPointSegment == null) {
            return false;
        }
        return com.belvovio.signature.internal.common.imaging.drawing.internal.geometry.CornerDetector.isRightAngleCorner(startPointSegment.getX(), startPointSegment.getY(), endPointSegment.getX(), endPointSegment.getY());
    }

    private static GraphicsPath2 createPath(List<FloatPoint> points, List<Byte> types) {
        byte[] pathTypes = new byte[types.size()];
        for (int i = 0; i < pathTypes.length; i++) {
            pathTypes[i] = types.get(i);
        }
        return new GraphicsPath2(points.toArray(new FloatPoint[points.size()]), pathTypes);
    }
}
