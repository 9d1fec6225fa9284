/*
 * Strokes and fills GraphicsPath2 and AWT shapes on the Graphics2D held by an AwtGraphics, picking
 * one of several drawing strategies for each call. Stroking starts at strokePath, which can shrink
 * oversized paths, split pens with a compound array into separately drawn bands for single lines,
 * rectangles or whole outlines, and otherwise goes to strokeSegments. strokeSegments splits the
 * path into subpaths so custom caps can be attached, then renderShape chooses between a direct
 * Graphics2D stroke and filling a stroked outline. Filling starts at fillPath or fillShape, which
 * map the shape to device space and end in paintBrushShape and fillWithClip. Most steps change the
 * AwtGraphics transform, clip or stroke, or a pen's width, and put them back in finally blocks, so
 * callers see the outer state again after each call.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.core.engine.imaging.internal.geometry.FlatPath;
import com.belvovio.signature.internal.core.engine.imaging.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.core.engine.imaging.internal.geometry.MatrixMath;
import com.belvovio.signature.internal.core.engine.imaging.internal.geometry.ShapeConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.Ref2;
import com.belvovio.signature.internal.core.engine.imaging.internal.hatch2.GradientBrush;
import com.belvovio.signature.internal.core.engine.imaging.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsState;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.HatchPaint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineEnd;
import com.belvovio.signature.internal.core.engine.imaging.internal.hatch2.Matrix2D;
import com.belvovio.signature.internal.core.engine.imaging.internal.hatch2.PathData;
import com.belvovio.signature.internal.core.engine.imaging.internal.hatch2.RoundedBrush;
import com.belvovio.signature.internal.core.engine.imaging.internal.numerics.ColorMath;

import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Keeps no drawing state of its own beyond the target graphics and a fixed half-pixel shift; every
 * entry point reads and temporarily changes the state of that shared graphics object.
 */
class StrokeRenderer {

    /**
     * Target whose Graphics2D, transforms, clip, quality value and stroke-cap value are read by
     * nearly every method; it is passed in by the caller and shared with the rest of the rendering
     * code.
     */
    private final AwtGraphics graphics;

    /**
     * A (0.5, 0.5) translation used only by fillWithClip for certain quality and stroke-cap
     * combinations.
     */
    private final AffineTransform halfPixelShift;

    public StrokeRenderer(AwtGraphics graphics) {
        this.halfPixelShift = AffineTransform.getTranslateInstance(0.5, 0.5);
        this.graphics = graphics;
    }

    /**
     * Passing true lets strokePathEnds try the oversized-path route first; that route recurses
     * with false, so the rescale is applied at most once per call.
     */
    public void strokePath(Pen2 pen, GraphicsPath2 path) {
        strokePathEnds(pen, path, true);
    }

    /**
     * fillLargeShape returns true only when it has already filled a shrunk copy of the path;
     * otherwise the path is filled at its own size by fillShape.
     */
    public void fillPath(TransformablePaint brush, GraphicsPath2 path) {
        if (!fillLargeShape(brush, path)) {
            fillShape(brush, path);
        }
    }

    /**
     * Reads the compound array, not a dash array: the result is true when the array has an even
     * length of at least two and is not exactly {0, 1}. For example {0, 0.3, 0.7, 1} gives true,
     * while {0, 1}, the odd-length {0, 0.5, 1} and a null array give false.
     */
    private boolean hasDashPattern(Pen2 pen2) {
        float[] compound = pen2.getCompoundArray();
        boolean hasDash = ((compound != null) && (compound.length > 1));
        hasDash = hasDash && (compound.length % 2 != 1);
        hasDash = hasDash && ((compound.length != 2) || (compound[0] != 0) || (compound[1] != 1));
        return hasDash;
    }

    /**
     * Routes a stroke in this order: the oversized-path rescale (only when drawSeparated is true),
     * then the compound-array special cases, then the general strokeSegments. The special cases
     * are a two-point line, a four-point rectangle drawn edge by edge or through clipped layers,
     * and, for any other path with a four-entry compound array starting at 0 and ending at 1, two
     * thinner strokes along scaled copies of the outline. A null pen or path falls to
     * strokeSegments, which throws ArgumentNullException.
     */
    private void strokePathEnds(Pen2 pen2, GraphicsPath2 shape, boolean drawSeparated) {
        if ((shape != null) && (pen2 != null)) {
            if (drawSeparated && strokeLargeShape(pen2, shape)) {
                return;
            }
            if (hasDashPattern(pen2)) {
                // getLineEndpoints gives the two points of a plain two-point path; if that fails,
                // getRectangleCorners gives four corners only for a quadrilateral with equal
                // opposite sides and a right angle at point 0.
                PointF[] startPoint = getLineEndpoints(shape);
                if (startPoint == null) {
                    startPoint = getRectangleCorners(shape);
                    if (startPoint != null) {
                        // With dash style 0 each edge is drawn as its own line in the order
                        // 0→1→2→3→0; the nonzero axis angle makes strokeDashedLine lengthen each
                        // band at both ends by its distance from the pen's outer edge.
                        if (pen2.getDashStyle() == 0) {
                            strokeLine(pen2, startPoint[0].getX(), startPoint[0].getY(), startPoint[1].getX(), startPoint[1].getY(), Math.PI / 2);
                            strokeLine(pen2, startPoint[1].getX(), startPoint[1].getY(), startPoint[2].getX(), startPoint[2].getY(), Math.PI / 2);
                            strokeLine(pen2, startPoint[2].getX(), startPoint[2].getY(), startPoint[3].getX(), startPoint[3].getY(), Math.PI / 2);
                            strokeLine(pen2, startPoint[3].getX(), startPoint[3].getY(), startPoint[0].getX(), startPoint[0].getY(), Math.PI / 2);
                            return;
                        } else if (strokePolygonEdges(pen2, startPoint)) {
                            return;
                        }
                    }
                }
                float[] compoundArr = pen2.getCompoundArray();
                // Entered for a line or rectangle, or for any path with a four-entry compound
                // array, and only when the array starts at 0 and ends at 1, so the outer bands
                // touch both pen edges. When startPoint is set, only its first two points are
                // stroked, through strokeSegment, which splits that line into bands itself.
                if ((((startPoint == null) && (compoundArr.length == 4)) || (startPoint != null))
                        && (compoundArr[0] == 0) && (compoundArr[compoundArr.length - 1] == 1)) {
                    if (startPoint != null) {
                        strokeSegment(pen2, startPoint[0], startPoint[1]);
                        return;
                    }
                    // The compound lines touch both pen edges: draw the outer and inner edge lines separately.
                    float distance1 = compoundArr[1] * pen2.getWidth();
                    float distance2 = (compoundArr[compoundArr.length - 1] - compoundArr[compoundArr.length - 2]) * pen2.getWidth();
                    GraphicsPath2 strokedPath = (GraphicsPath2) shape.deepClone();
                    GraphicsPath2 path20 = (GraphicsPath2) shape.deepClone();
                    Pen2 verticalPen2 = (Pen2) pen2.deepClone();
                    // The middle pen width is the full width minus the mean of the two band
                    // widths, 8 − (2 + 2)/2 = 6 in the example; widening by it gives the bounds
                    // used below to place the two band strokes.
                    verticalPen2.setWidth(pen2.getWidth() - ((distance1 + distance2) / 2));
                    float slopeFactor = 1000;
                    // The path is scaled by 4, flattened with tolerance 0.25, scaled by a further
                    // 1000, widened with a pen scaled by the same 4000, and then scaled back by
                    // 1/4000, so bounds2 is in the original units; only those bounds are used.
                    path20.transform(new Matrix2D(4, 0, 0, 4, 0, 0));
                    path20.flatten((Matrix2D) null, 0.25F);
                    path20.transform(new Matrix2D(slopeFactor, 0, 0, slopeFactor, 0, 0));
                    verticalPen2.setWidth(verticalPen2.getWidth() * slopeFactor * 4);
                    path20.widen(verticalPen2);
                    path20.transform(new Matrix2D(0.25F / slopeFactor, 0, 0, 0.25F / slopeFactor, 0, 0));
                    Rectangle2D bounds = strokedPath.getBounds2D();
                    Rectangle2D bounds2 = path20.getBounds2D();
                    GraphicsPath2 clip = (GraphicsPath2) strokedPath.deepClone();
                    // Scales the outline copy by the ratio of widened to original bounds. Example:
                    // a 100-wide outline whose widened bounds are 106 wide is scaled by 1.06 to
                    // 106 wide, so this copy lies 3 units, half the middle width, outside the
                    // original.
                    clip.transform(new Matrix2D((float)(bounds2.getWidth() / bounds.getWidth()), 0, 0, (float)(bounds2.getHeight() / bounds.getHeight()), 0, 0));
                    Rectangle2D bounds3 = clip.getBounds2D();
                    // Scaling about the origin also moves the copy, so it is translated back until
                    // the centre of its bounds matches the original's centre.
                    clip.transform(new Matrix2D(1, 0, 0, 1, (float)(bounds.getCenterX() - bounds3.getCenterX()), (float)(bounds.getCenterY() - bounds3.getCenterY())));
                    GraphicsPath2 rect = (GraphicsPath2) strokedPath.deepClone();
                    // The second copy is scaled by (2·bounds − bounds2)/bounds, (200 − 106)/100 =
                    // 0.94 in the example, giving a 94-wide outline 3 units inside the original;
                    // it is then recentred the same way.
                    rect.transform(new Matrix2D((float)(((bounds.getWidth() * 2) - bounds2.getWidth()) / bounds.getWidth()), 0, 0, (float)(((bounds.getHeight() * 2) - bounds2.getHeight()) / bounds.getHeight()), 0, 0));
                    Rectangle2D bounds4 = rect.getBounds2D();
                    rect.transform(new Matrix2D(1, 0, 0, 1, (float)(bounds.getCenterX() - bounds4.getCenterX()), (float)(bounds.getCenterY() - bounds4.getCenterY())));
                    // Each band is drawn as a solid single-band pen ({0, 1}) of its own width
                    // along the enlarged or reduced outline; strokeSegments is called directly, so
                    // these strokes skip the routing in this method.
                    Pen2 dashStart = (Pen2) pen2.deepClone();
                    Pen2 dashEnd = (Pen2) pen2.deepClone();
                    dashStart.setCompoundArray(new float[]{0, 1});
                    dashEnd.setCompoundArray(new float[]{0, 1});
                    dashStart.setWidth(distance1);
                    dashEnd.setWidth(distance2);
                    strokeSegments(dashStart, clip, false);
                    strokeSegments(dashEnd, rect, false);
                    return;
                }
            }
            strokeSegments(pen2, shape, false);
        } else {
            strokeSegments(pen2, shape, false);
        }
    }

    /**
     * Throws ArgumentNullException for a null pen or path. Works on a deep copy of the pen, so
     * width, cap and join changes made by prepareCapShape and later steps do not reach the
     * caller's pen. The graphics rotation transform is read first and restored in the finally
     * block, whichever return is taken.
     */
    private void strokeSegments(Pen2 pen2, GraphicsPath2 shape, boolean drawSeparated) {
        if (pen2 == null) {
            throw new ArgumentNullException("Value of 'pen' cannot be null");
        }
        if (shape == null) {
            throw new ArgumentNullException("Value of 'path' cannot be null");
        }
        Matrix2D rotation = graphics.getTransformR();
        // highQuality holds for stroke-cap values 4 and 2 and only affects how far prepareCapShape
        // moves the new start point.
        boolean highQuality = ((graphics.getStrokeCap() == 4) || (graphics.getStrokeCap() == 2));
        Pen2 penCopy = (Pen2) pen2.deepClone();
        shape = prepareCapShape(penCopy, shape, highQuality);
        try {
            // A path with fewer than two points is drawn as is; with three or more, splitSubpaths
            // may replace thin, nearly axis-aligned subpaths before caps are considered.
            if (shape.getNativePath().countPoints() < 2) {
                drawShapeOutline(penCopy, shape, shape);
                return;
            } else if (shape.getNativePath().countPoints() >= 3) {
                shape = splitSubpaths(shape);
            }
            // Type 0 marks a subpath start, so num counts subpaths and startIndex holds where each
            // starts; num2 counts points carrying the 0x80 flag. For types {0, 1, 1, 0x81, 0, 1}:
            // num = 2, startIndex begins {0, 4}, num2 = 1.
            byte[] pointTypes = shape.getTypes();
            int[] startIndex = new int[pointTypes.length];
            int num = 0;
            int num2 = 0;
            for (int i = 0; i < pointTypes.length; i++) {
                if (pointTypes[i] == 0) {
                    startIndex[num++] = i;
                }
                if ((pointTypes[i] & 0x80) != 0) {
                    num2++;
                }
            }
            // Only a single subpath with exactly one 0x80-flagged point and pen alignment 1 goes
            // through roundCorners, which offsets its corners by half the pen width.
            if ((num == 1) && (num2 == 1) && (penCopy.getAlignment() == 1)) {
                shape = roundCorners(shape, penCopy.getWidth());
            }
            LineEnd[] customCaps = penCopy.getCustomCaps();
            // Without custom caps the whole path is drawn in one call; caps are the only reason
            // for the per-subpath split below.
            if ((customCaps[0] == null) && (customCaps[1] == null)) {
                drawShapeOutline(penCopy, shape, shape);
                return;
            }
            // A single subpath needs no copying and goes straight to strokeSubpath.
            if (num == 1) {
                strokeSubpath(penCopy, shape);
                return;
            }
            PointF[] pointFs = shape.getPoints();
            // Each subpath is copied into its own GraphicsPath2 so every open subpath gets its own
            // start and end caps; the last one runs to the end of the type array. With startIndex
            // {0, 4} and six types, the slices are [0, 4) and [4, 6).
            for (int i = 0; i < num; i++) {
                int num5 = ((i == (num - 1)) ? pointTypes.length : startIndex[i + 1]);
                byte[] newtypes = new byte[num5 - startIndex[i]];
                PointF[] newpoints = new PointF[num5 - startIndex[i]];
                for (int j = 0; j < newpoints.length; j++) {
                    newpoints[j] = pointFs[startIndex[i] + j].copy();
                    newtypes[j] = pointTypes[startIndex[i] + j];
                }
                GraphicsPath2 shape2 = new GraphicsPath2(newpoints, newtypes);
                strokeSubpath(penCopy, shape2);
            }
        } finally {
            graphics.restoreTransform(rotation);
        }
    }

    /**
     * Throws ArgumentNullException for a null path. Caps are used only for an open subpath with at
     * least two points; otherwise both slots are null and the copy is passed as both the shape and
     * the precomputed shape. buildEndPaths returns a pair, and the end cap is built on element 1
     * of the start-cap result, so pathArray[1] has been trimmed for both caps. A cap is skipped
     * when the pen width is not positive and the cap has no fill path.
     */
    private void strokeSubpath(Pen2 pen2, GraphicsPath2 shape) {
        if (shape == null) {
            throw new ArgumentNullException("Value of 'path' cannot be null");
        }
        FlatPath path2 = shape.getNativePath();
        LineEnd[] numArray = !path2.isClosed() && (path2.countPoints() >= 2) ? pen2.getCustomCaps() : new LineEnd[] { null, null };
        GraphicsPath2 shape2 = (GraphicsPath2) shape.deepClone();
        GraphicsPath2[] pathArray = new GraphicsPath2[] { shape2, shape2 };
        if ((numArray[0] != null) && ((pen2.getWidth() > 0) || (numArray[0].getFillPath() != null))) {
            pathArray = LineEnd.buildEndPaths(shape2, pen2.getEffectiveWidth(), numArray[0], true);
        }
        if ((numArray[1] != null) && ((pen2.getWidth() > 0) || (numArray[1].getFillPath() != null))) {
            pathArray = LineEnd.buildEndPaths(pathArray[1], pen2.getEffectiveWidth(), numArray[1], false);
        }
        drawShapeOutline(pen2, pathArray[0], pathArray[1]);
    }

    /**
     * Pens with a custom start or end cap are flattened into a GraphicsPath2 and sent through
     * strokeSegments so caps are built per subpath; other pens, including null, go to renderShape,
     * which throws on a null pen. usePrecomputedGeometry is passed along to renderShape.
     */
    void drawShape(Pen2 pen, Shape shape, boolean usePrecomputedGeometry) {
        if (pen != null) {
            LineEnd[] caps = pen.getCustomCaps();
            if ((caps[0] != null) || (caps[1] != null)) {
                PathData fpath = new PathData(ShapeConverter.toFlatPath(shape));
                strokeSegments(pen, new GraphicsPath2(fpath.getPoints(), fpath.getTypes()), usePrecomputedGeometry);
                return;
            }
        }
        renderShape(pen, shape, null, false, usePrecomputedGeometry);
    }

    /**
     * Same split as drawShape, but capped pens go through the full strokePath routing (oversized
     * and compound handling included), and the rest go through drawShapeOutlineFlag with no
     * precomputed shape.
     */
    void drawShapeWithPen(Pen2 pen, Shape shape) {
        if (pen != null) {
            LineEnd[] caps = pen.getCustomCaps();
            if ((caps[0] != null) || (caps[1] != null)) {
                PathData fpath = new PathData(ShapeConverter.toFlatPath(shape));
                strokePath(pen, new GraphicsPath2(fpath.getPoints(), fpath.getTypes()));
                return;
            }
        }
        drawShapeOutlineFlag(pen, shape, null, false);
    }

    private void drawShapeOutline(Pen2 pen, Shape shape, Shape precomputedShape) {
        drawShapeOutlineFlag(pen, shape, precomputedShape, false);
    }

    /**
     * userCoordOutline only has an effect when renderShape takes the stroked-outline branch.
     */
    void drawShapeOutlineFlag(Pen2 pen, Shape shape, Shape precomputedShape, boolean userCoordOutline) {
        renderShape(pen, shape, precomputedShape, userCoordOutline, false);
    }

    /**
     * Chooses between direct Graphics2D stroking in renderShapeWithClip and strokeShapeOutline.
     * Direct stroking needs a pen transform whose first four matrix elements are 1, 0, 0, 1 (the
     * translation part is not checked), a brush that is not a HatchPaint, and a shape that is not
     * a GraphicsPath2 with curves and more than two points. The clip and fitted matrix are
     * captured before the work and restored in finally.
     */
    private void renderShape(Pen2 pen, Shape shape, Shape precomputedShape, boolean userCoordOutline, boolean usePrecomputedGeometry) {
        if (pen == null) {
            throw new ArgumentNullException("Value of 'pen' cannot be null");
        }
        Shape sShape = (precomputedShape == null) ? shape : precomputedShape;
        // Checks run in order and the last match wins: paths give 0, Line2D 1, Rectangle2D 2,
        // Ellipse2D 3, anything else −1; the value is passed on toward the gradient and texture
        // helpers.
        int sourceType = -1;
        if ((sShape instanceof GraphicsPath2) || (sShape instanceof GeneralPath) || (sShape instanceof Path2D)) {
            sourceType = 0;
        }
        if (sShape instanceof Line2D) {
            sourceType = 1;
        }
        if (sShape instanceof Rectangle2D) {
            sourceType = 2;
        }
        if (sShape instanceof Ellipse2D) {
            sourceType = 3;
        }
        if (sShape == null) {
            throw new ArgumentNullException("Value of 'shape' cannot be null");
        }
        Shape clipShape = graphics.getAwtGraphics().getClip();
        Matrix2D matr = graphics.getFittedMatrix();
        try {
            int interpolationMode = 2;
            ColorMath.scaleByMode(interpolationMode, graphics.getStrokeWidth(), graphics.getWidthF());
            ColorMath.scaleByMode(interpolationMode, graphics.getStrokeWidth(), graphics.getHeightF());
            float[] elems = pen.getTransform().getElements();
            boolean useDirectStroke = (elems[0] == 1) && (elems[1] == 0) && (elems[2] == 0) && (elems[3] == 1)
                    && !(pen.getBrush() instanceof HatchPaint)
                    && (!(sShape instanceof GraphicsPath2) || !((GraphicsPath2) sShape).hasCurves() || (((GraphicsPath2) sShape).getPointCount() <= 2));
            if (useDirectStroke) {
                renderShapeWithClip(pen, sShape, shape, true, usePrecomputedGeometry, sourceType);
            } else {
                strokeShapeOutline(pen, shape, precomputedShape, userCoordOutline);
            }
        } finally {
            graphics.restoreTransform(matr);
            graphics.getAwtGraphics().setClip(clipShape);
        }
    }

    /**
     * Raises the pen width to the user-space width that maps to one device unit, rounded down to a
     * multiple of 0.5. Pens whose modifiable flag is false are left alone. The pen transform and
     * transform0 are combined into transform1, which is cloned before each preConcatenate so the
     * caller's transforms stay unchanged. Example: a combined uniform scale of 0.4 gives 1/0.4 =
     * 2.5, kept as 2.5; a scale of 0.3 gives 3.33, rounded down to 3.0. A pen of width 1 is raised
     * to that value, while a pen of width 5 keeps its width.
     */
    private void adjustStrokeWidth(Pen2 penToChange, AffineTransform transform0, AffineTransform transform1) {
        if (!penToChange.modifiable) {
            return;
        }
        if (!penToChange.getTransform().isIdentity()) {
            transform1 = (AffineTransform) transform1.clone();
            transform1.preConcatenate(penToChange.getTransform().toAffine());
        }
        if (!transform0.isIdentity()) {
            transform1 = (AffineTransform) transform1.clone();
            transform1.preConcatenate(transform0);
        }
        float penWidth = computeScale(transform1, 1.0F);
        int penWidthInt = (int) penWidth;
        if ((penWidth - penWidthInt) < 0.5) {
            penWidth = penWidthInt;
        } else {
            penWidth = penWidthInt + 0.5F;
        }
        if (penWidth > penToChange.getWidth()) {
            penToChange.setWidth(penWidth);
        }
    }

    /**
     * Returns dim divided by a scale length of the transform. Transforms flagged general scale or
     * general transform use the square root of the determinant. All others use the largest
     * singular value of the 2×2 part, sqrt((p + q + sqrt(r² + (p − q)²))/2). Example: a 90°
     * rotation gives p = q = 1 and r = 0, so the length is 1 and dim comes back unchanged; a
     * uniform scale of 2 gives p = q = 4, a length of 2 and a result of dim/2.
     */
    private float computeScale(AffineTransform xform, float dim) {
        double localDouble = 0;
        if ((xform.getType() & (AffineTransform.TYPE_GENERAL_SCALE | AffineTransform.TYPE_GENERAL_TRANSFORM)) != 0) {
            localDouble = Math.sqrt(xform.getDeterminant());
        } else {
            double scaleX = xform.getScaleX();
            double shearX = xform.getShearX();
            double shearY = xform.getShearY();
            double scaleY = xform.getScaleY();
            double num5 = (scaleX * scaleX) + (shearY * shearY);
            double num6 = 2 * ((scaleX * shearX) + (shearY * scaleY));
            double num7 = (shearX * shearX) + (scaleY * scaleY);
            localDouble = Math.sqrt((num5 + num7 + Math.sqrt((num6 * num6) + ((num5 - num7) * (num5 - num7)))) / 2);
        }
        return (float)(dim / localDouble);
    }

    /**
     * Builds the stroked outline itself and fills it in device space instead of letting Graphics2D
     * do the stroking; the Graphics2D transform is set to identity for the duration. The pen width
     * may be raised by adjustStrokeWidth when hasDashPattern is false; the original width is
     * restored both before the caps are drawn and in finally, and the transform and stroke are
     * restored in finally. Custom caps are drawn last by LineEnd.drawEnds on the unstroked shape.
     */
    private void strokeShapeOutline(Pen2 pen2, Shape shape, Shape precompShape, boolean userCoordOutline) {
        Shape outlineToDraw = (precompShape == null) ? shape : precompShape;
        Shape outlineShape = outlineToDraw;
        AffineTransform transform2 = graphics.getAwtGraphics().getTransform();
        Stroke oldStroke2 = graphics.getAwtGraphics().getStroke();
        float origWidth = pen2.getWidth();
        try {
            graphics.getAwtGraphics().setTransform(Matrix2D.IDENTITY.toAffine());
            if (!hasDashPattern(pen2)) {
                // The width adjustment is skipped when the pen has a compound array, so the band
                // proportions are computed from the caller's width.
                adjustStrokeWidth(pen2, transform2, graphics.getScaledTransform());
            }
            AffineTransform worldTransform = graphics.getScaledTransform();
            if (!transform2.isIdentity()) {
                worldTransform = (AffineTransform) worldTransform.clone();
                worldTransform.preConcatenate(transform2);
            }
            // lineAlign selects a stroke variant from the pen's world scale: 0 above the
            // threshold, otherwise 2 when the stroke-cap value is 4 (threshold about 0.04) or 1
            // for other values (threshold just above 1).
            double penScale = pen2.computeScale(worldTransform);
            boolean highQuality = (graphics.getStrokeCap() == 4);
            boolean isThin = (penScale <= (highQuality ? 0.03999999538064003 : 1.000000001));
            int lineAlign = (isThin) ? (highQuality ? 2 : 1) : 0;
            Matrix2D deviceMatrix = Matrix2D.fromAffine(worldTransform);
            AffineTransform identityTransform = new Matrix2D().toAffine();
            boolean renderAsFill = false;
            boolean renderAsStroke = true;
            Shape shape8 = transformShape(outlineToDraw, identityTransform);
            // The pen's stroke is applied in user space with an identity transform, and the
            // resulting outline is then mapped by the world transform, so the stroke width scales
            // along with the drawing.
            FlatPath strokedPath = (FlatPath) ShapeConverter.toFlatPath(pen2.createStrokeUntransformed(identityTransform, null, lineAlign, userCoordOutline).createStrokedShape(shape8)).transformed(
                    deviceMatrix.toAffine());
            Shape shape9 = ShapeConverter.toAwtShape(strokedPath);
            // For a non-empty outline, a zero-width copy of the pen strokes a 1000×1000 probe
            // square; the result is scaled by the absolute scale components, and two coordinate
            // differences of its flattened outline are compared with a threshold of 0.5 for
            // user-coordinate outlines or 0.75 otherwise.
            if (!strokedPath.getPathIterator(null).isDone()) {
                GraphicsPath2 probeRect = new GraphicsPath2();
                probeRect.addIntRectangle(new IntRect(1000, 1000, 1000, 1000));
                Shape shape10 = transformShape(probeRect, identityTransform);
                Pen2 pen3 = (Pen2) pen2.deepClone();
                pen3.setWidth(0);
                Shape wideRect = pen3.createStrokeWithTransform(identityTransform, null, lineAlign, userCoordOutline).createStrokedShape(shape10);
                float[] fArr = MatrixMath.scaleComponents(deviceMatrix);
                float[] resultantWidth = ((FlatPath) ShapeConverter.toFlatPath(wideRect).transformed(new Matrix2D(Math.abs(fArr[0]), 0, 0, Math.abs(fArr[1]), 0, 0).toAffine())).getFlatCoords(7);
                float distX = Math.abs(resultantWidth[4] - resultantWidth[6]);
                float distY = Math.abs(resultantWidth[3] - resultantWidth[1]);
                float fpThreshold = (userCoordOutline ? 0.5F : 0.75F);
                // Both differences at or below the threshold switch to the direct-stroke branch;
                // only one at or below keeps stroking by fill; neither keeps the default flags,
                // which also mean stroking by fill.
                if ((distX <= fpThreshold) && (distY <= fpThreshold)) {
                    renderAsFill = true;
                    renderAsStroke = false;
                } else {
                    if ((distX <= fpThreshold) || (distY <= fpThreshold)) {
                        renderAsFill = false;
                        renderAsStroke = true;
                    }
                }
            }
            // Checked case by case, this branch is only reached with renderAsFill false and
            // renderAsStroke true, so paintBrushShape fills the stroked outline without drawing
            // its edge.
            if (!renderAsFill || renderAsStroke) {
                paintBrushShape(pen2.getBrush(), shape9, renderAsFill, renderAsStroke);
            } else {
                // When the probe is under the threshold in both directions, the shape is stroked
                // directly by renderShapeWithClip with an untransformed pen copy. A copy wider
                // than 1 whose scaled width exceeds 1.25 times the default scale on both axes is
                // reset to width 1. useOutlineClip is false, so no caps are drawn there.
                Pen2 newPen = (Pen2) pen2.deepClone();
                newPen.setTransform(new Matrix2D());
                float[] scales = MatrixMath.scaleComponents(deviceMatrix);
                float defaultScale = (float) ColorMath.scaleByMode(1, graphics.getStrokeWidth(), 1.0);
                if ((newPen.getWidth() > 1) && (((newPen.getWidth() * scales[0]) / defaultScale) > 1.25F) && (((newPen.getWidth() * scales[1]) / defaultScale) > 1.25F)) {
                    newPen.setWidth(1.0F);
                }
                renderShapeWithClip(newPen, (precompShape == null) ? outlineShape : precompShape, outlineShape, false, false, -1);
            }
            // The width is restored before the caps are drawn, so LineEnd.drawEnds sizes them from
            // the caller's width rather than the raised one.
            if (pen2.modifiable) {
                pen2.setWidth(origWidth);
            }
            LineEnd.drawEnds(graphics, pen2, pen2.customStartCap, pen2.customEndCap, ShapeConverter.toAwtShape(shape));
        } finally {
            graphics.getAwtGraphics().setTransform(transform2);
            graphics.getAwtGraphics().setStroke(oldStroke2);
            if (pen2.modifiable) {
                pen2.setWidth(origWidth);
            }
        }
    }

    /**
     * Strokes through Graphics2D directly. A HatchPaint brush is first painted pixel by pixel
     * through paintClippedBounds. For pens with no custom caps, an identity transform and dash
     * style 0, a probe decides whether to draw a hairline with Graphics2D.draw of the device-space
     * outline. Otherwise the width is adjusted, brush transforms are applied, and the shape is
     * drawn with the pen's stroke. Caps are drawn only when useOutlineClip is true. The transform
     * and stroke are restored in finally, as are the width and pen transform of modifiable pens.
     */
    private void renderShapeWithClip(Pen2 pen, Shape outlineClip, Shape drawShape, boolean useOutlineClip, boolean usePrecomputed, int sourceType) {
        float origWidth = pen.getWidth();
        Matrix2D penMatrix = pen.getTransform();
        Stroke oldStroke = graphics.getAwtGraphics().getStroke();
        AffineTransform res = graphics.getAwtGraphics().getTransform();
        boolean isHatch = pen.getBrush() instanceof HatchPaint;
        if (isHatch) {
            // outlineClip is used only when it is non-null and useOutlineClip is true; otherwise
            // drawShape is used, here and for outlineShape below.
            paintClippedBounds(pen, ShapeConverter.toGraphicsPath((outlineClip != null) && useOutlineClip ? outlineClip : drawShape));
        }
        try {
            AffineTransform worldTransform = graphics.getScaledTransform();
            Shape outlineShape = ShapeConverter.toAwtShape((outlineClip != null) && useOutlineClip ? outlineClip : drawShape);
            Shape strokeOutline = ShapeConverter.toAwtShape(drawShape);
            // untransformedOutline keeps user-space coordinates for the texture clip.
            // outlineClone, used for the hairline draw, is mapped to device space unless the brush
            // is a TileSource and the width is exactly 1; in that case the hairline branch sets
            // the world transform on Graphics2D instead.
            FlatPath outlineClone = (FlatPath) ShapeConverter.toFlatPath(outlineShape).deepClone();
            Shape untransformedOutline = ShapeConverter.toAwtShape((FlatPath) outlineClone.deepClone());
            if (!(pen.getBrush() instanceof TileSource) || (pen.getWidth() != 1)) {
                outlineClone.transform(worldTransform);
            }
            Shape newOutlineShape = ShapeConverter.toAwtShape(outlineClone);
            boolean drawStroked = true;
            if ((pen.getCustomCaps()[0] == null) && (pen.getCustomCaps()[1] == null) && pen.getTransform().isIdentity() && (pen.getDashStyle() == 0)) {
                Pen2 penClone = pen.copyWithoutCaps();
                penClone.setStartCap(0);
                penClone.setEndCap(0);
                // A capless copy of the pen strokes a horizontal line from (0, 0) to (10, 0);
                // after the world transform, the height of its bounds is the pen's device
                // thickness. Example: width 1 under a uniform scale of 2 gives penScale 2, which
                // fails the first two hairline tests below, so only hasSmall could still choose
                // the hairline.
                FlatPath lineClone = (FlatPath) ShapeConverter.toFlatPath(penClone.createStrokeWithSpec(null, 0, null)
                        .createStrokedShape(new GraphicsPath2(new PointF[] { new PointF(0, 0), new PointF(10, 0) }, new byte[] { 0, 1 })))
                        .deepClone();
                lineClone.transform(worldTransform);
                float penScale = (float) ShapeConverter.toAwtShape(lineClone).getBounds2D().getHeight();
                float[] scaleMatrix = MatrixMath.scaleComponents(graphics.getTransformR());
                float widthRatioX = penClone.getWidth() / scaleMatrix[0];
                // hasSmall needs all of the following: the width divided by a rotation-transform
                // scale is at most 1.0001 on some axis, one of those scales equals 1, the width is
                // at most 1, the stroke width is unit, and the graphics scale is 1.
                boolean hasSmall = ((penClone.getWidth() / scaleMatrix[1]) <= 1.0001F) || (widthRatioX <= 1.0001F);
                hasSmall = hasSmall && ((ColorMath.compareValues(scaleMatrix[0], 1.0) == 0) || (ColorMath.compareValues(scaleMatrix[1], 1.0) == 0));
                hasSmall = hasSmall && (penClone.getWidth() <= 1);
                hasSmall = hasSmall && ColorMath.isUnitScale(graphics.getStrokeWidth());
                hasSmall = hasSmall && (ColorMath.compareValues(graphics.getScale(), 1.0) == 0);
                // A hairline is chosen when the device thickness is at most 1, or is below 1.5 and
                // larger than the pen width, or when hasSmall holds. Example: width 1 with
                // penScale 1.2 qualifies through the second test. HatchPaint brushes skip the draw
                // here, having been painted already.
                if (((penClone.getWidth() < penScale) && (penScale < 1.5F)) || (penScale <= 1) || hasSmall) {
                    drawStroked = false;
                    if (!isHatch) {
                        Paint pattern = penClone.getBrush().getPaint();
                        if ((pen.getBrush() instanceof TileSource) && (pen.getWidth() == 1)) {
                            graphics.getAwtGraphics().setTransform(worldTransform);
                            GraphicsPath2 clip = GraphicsPath2.fromShape(newOutlineShape);
                            // When hasPoints is false for the device outline, it is widened by
                            // 1.3, recentred on its bounds, scaled by 1.0048, shifted by 0.45 and
                            // intersected into the clip before the draw.
                            if (!clip.hasPoints()) {
                                Rectangle2D rect = clip.getBounds2D();
                                float centerX = (float) rect.getCenterX();
                                float centerY = (float) rect.getCenterY();
                                clip.widen(new Pen2(Color2.defaultColor(), 1.3F));
                                clip.transform(new Matrix2D(1, 0, 0, 1, -centerX, -centerY));
                                clip.transform(new Matrix2D(1.0048F, 0, 0, 1.0048F, centerX + 0.45F, centerY + 0.45F));
                                graphics.getAwtGraphics().clip(GraphicsPath2.toShape(clip));
                            }
                        }
                        graphics.getAwtGraphics().setPaint(pattern);
                        graphics.getAwtGraphics().draw(newOutlineShape);
                    }
                }
            }
            if (drawStroked) {
                // adjustStrokeWidth combines the saved Graphics2D transform res with the world
                // transform, so the one-device-unit minimum accounts for both.
                adjustStrokeWidth(pen, res, worldTransform);
                // prepareBrush may prepend the inverse brush transform to the pen transform; the
                // wrap mode it returns steers the gradient and texture helpers.
                int brushWrapMode = prepareBrush(pen);
                Stroke stroke = pen.createStrokeWithSpec(null, 0, graphics);
                graphics.getAwtGraphics().setStroke(stroke);
                TransformablePaint brush = pen.getBrush();
                Ref2<Shape> refVal = new Ref2<Shape>(outlineShape);
                // Each helper returns true only for its own brush type, after setting the
                // Graphics2D transform and mapping the shape in refVal by the inverse brush
                // transform; only for other brushes is the world transform appended here.
                if (!transformGradientShape(brush, refVal, worldTransform, brushWrapMode, sourceType)
                        && !transformTextureShape(brush, refVal, worldTransform, brushWrapMode, sourceType)) {
                    graphics.getAwtGraphics().transform(worldTransform);
                }
                Shape shapeToDraw = refVal.value;
                Paint oldPaint = brush.getPaint();
                graphics.getAwtGraphics().getClip();
                graphics.getAwtGraphics().setPaint(oldPaint);
                // The clip is saved just before clipTexturePaint so its extra clipping is undone
                // after this single draw.
                Shape oldClip2 = graphics.getAwtGraphics().getClip();
                try {
                    clipTexturePaint(pen, brush, oldPaint, stroke, untransformedOutline, worldTransform);
                    graphics.getAwtGraphics().draw(shapeToDraw);
                } finally {
                    graphics.getAwtGraphics().setClip(oldClip2);
                }
            }
            // Only the direct route from renderShape passes true. The transform is reset so the
            // caps are drawn in the caller's coordinates, and the width is restored so they use
            // the original size.
            if (useOutlineClip) {
                graphics.getAwtGraphics().setTransform(res);
                if (pen.modifiable) {
                    pen.setWidth(origWidth);
                }
                LineEnd.drawEnds(graphics, pen, pen.customStartCap, pen.customEndCap, strokeOutline);
            }
        } finally {
            graphics.getAwtGraphics().setTransform(res);
            graphics.getAwtGraphics().setStroke(oldStroke);
            if (pen.modifiable) {
                pen.setWidth(origWidth);
                pen.setTransform(penMatrix);
            }
        }
    }

    /**
     * Acts on gradient or texture brushes, and on any brush of a pen whose modifiable flag is
     * false. It reads the wrap mode (left at 0 for other brush types) and, unless that mode is 4,
     * prepends the inverse of the brush transform to the pen transform.
     */
    private int prepareBrush(Pen2 pen) {
        int brushWrapMode = 0;
        TransformablePaint brush = pen.getBrush();
        boolean isGradientBrush = brush instanceof GradientBrush;
        boolean isTextureBrush = brush instanceof TileSource;
        if (isGradientBrush || isTextureBrush || !pen.modifiable) {
            if (isGradientBrush) {
                brushWrapMode = ((GradientBrush) brush).getRepeatMode();
            } else if (isTextureBrush) {
                brushWrapMode = ((TileSource) brush).getTileMode();
            }
            if (brushWrapMode != 4) {
                Matrix2D matr1 = brush.getTransform().copy();
                matr1.invert();
                pen.prependTransform(matr1);
            }
        }
        return brushWrapMode;
    }

    /**
     * Returns false for brushes that are not GradientBrush. With wrap modes 1 to 3 the brush is
     * first translated by the origin of its bounds. Then the Graphics2D transform becomes the
     * brush transform combined with the world transform, and the shape is mapped by the inverse
     * brush transform, so the shape and the paint end up in the same device space.
     */
    private boolean transformGradientShape(TransformablePaint brush, Ref2<Shape> refVal, AffineTransform worldTransform, int brushWrapMode, int sourceType) {
        boolean isGradientBrush = brush instanceof GradientBrush;
        if (!isGradientBrush) {
            return false;
        }
        if (brushWrapMode != 4) {
            if ((brushWrapMode == 1) || (brushWrapMode == 2) || (brushWrapMode == 3)) {
                RectangleF2 brushBounds = ((GradientBrush) brush).getBoundsF();
                brush.translate(brushBounds.getX(), brushBounds.getY());
            }
            Matrix2D brushTransform = brush.getTransform().copy();
            Matrix2D combined = brush.getTransform().copy();
            combined.multiplyBy(Matrix2D.fromAffine(worldTransform), 1);
            graphics.getAwtGraphics().setTransform(combined.toAffine());
            combined.invert();
            brushTransform.invert();
            refVal.value = brushTransform.toAffine().createTransformedShape(refVal.value);
        } else if (brushWrapMode != 4) {
            if ((brushWrapMode == 1) || (brushWrapMode == 2) || (brushWrapMode == 3)) {
                RectangleF2 brushBounds = ((GradientBrush) brush).getBoundsF();
                brush.translate(brushBounds.getX(), brushBounds.getY());
            }
            Matrix2D brushTransform = brush.getTransform().copy();
            graphics.getAwtGraphics().setTransform(brushTransform.toAffine());
            brushTransform.invert();
            refVal.value = brushTransform.toAffine().createTransformedShape(refVal.value);
            this.graphics.getAwtGraphics().transform(worldTransform);
        } else {
            Matrix2D brushTransform = brush.getTransform().copy();
            Matrix2D combined = brush.getTransform().copy();
            combined.multiplyBy(Matrix2D.fromAffine(worldTransform), 1);
            graphics.getAwtGraphics().setTransform(combined.toAffine());
            combined.invert();
            brushTransform.invert();
            refVal.value = brushTransform.toAffine().createTransformedShape(refVal.value);
        }
        return true;
    }

    /**
     * Returns false for brushes that are not TileSource. Both wrap-mode branches do the same
     * thing: the Graphics2D transform becomes the brush transform combined with the world
     * transform, and the shape is mapped by the inverse brush transform.
     */
    private boolean transformTextureShape(TransformablePaint brush, Ref2<Shape> refVal, AffineTransform worldTransform, int brushWrapMode, int sourceType) {
        if (!(brush instanceof TileSource)) {
            return false;
        }
        if (brushWrapMode != 4) {
            Matrix2D brushTransform = brush.getTransform().copy();
            Matrix2D combined = brush.getTransform().copy();
            combined.multiplyBy(Matrix2D.fromAffine(worldTransform), 1);
            graphics.getAwtGraphics().setTransform(combined.toAffine());
            combined.invert();
            brushTransform.invert();
            refVal.value = brushTransform.toAffine().createTransformedShape(refVal.value);
        } else {
            Matrix2D brushTransform = brush.getTransform().copy();
            Matrix2D combined = brush.getTransform().copy();
            combined.multiplyBy(Matrix2D.fromAffine(worldTransform), 1);
            graphics.getAwtGraphics().setTransform(combined.toAffine());
            combined.invert();
            brushTransform.invert();
            refVal.value = brushTransform.toAffine().createTransformedShape(refVal.value);
        }
        return true;
    }

    /**
     * Acts only when the paint object is a TexturePaint and the pen's gradient or tile brush has
     * wrap mode 4. The clip is then narrowed to the brush's rectangle (the gradient bounds, or the
     * tile image size placed at the origin) and to the stroked outline mapped by the inverse brush
     * transform, so the draw only touches pixels inside both.
     */
    private void clipTexturePaint(Pen2 pen, TransformablePaint brush, Paint oldPaint, Stroke stroke, Shape outlineShape, AffineTransform worldTransform) {
        boolean isGradientBrush = pen.getBrush() instanceof GradientBrush;
        boolean isTextureBrush = pen.getBrush() instanceof TileSource;
        if ((oldPaint instanceof TexturePaint) && ((isGradientBrush && (((GradientBrush) pen.getBrush()).getRepeatMode() == 4)) || (isTextureBrush && (((TileSource) pen.getBrush()).getTileMode() == 4)))) {
            GraphicsPath2 points = new GraphicsPath2();
            if (isGradientBrush) {
                points.addRectangleF(((GradientBrush) brush).getBoundsF());
            }
            if (isTextureBrush) {
                points.addRectangleF(new RectangleF2(new PointF(0, 0), ((TileSource) brush).getTileImage().getSize()));
            }
            Matrix2D transformCopy = brush.getTransform();
            transformCopy.invert();
            Shape clipShape = ShapeConverter.toAwtShape(points);
            Shape strokedShape = stroke.createStrokedShape(outlineShape);
            Shape shape2 = transformCopy.toAffine().createTransformedShape(strokedShape);
            graphics.getAwtGraphics().clip(clipShape);
            graphics.getAwtGraphics().clip(shape2);
        }
    }

    /**
     * Paints a hatch stroke pixel by pixel. A full-image mask bitmap gets the shape drawn in
     * white; a second bitmap is filled with the pen's brush over a rectangle offset by the shape's
     * top-left corner. Each mask pixel with nonzero alpha then copies the matching source pixel
     * into the target image. Both canvases are bound to a GraphicsState built from the target
     * graphics, and the cost grows with the image area, width × height, not with the shape's size.
     */
    private void paintClippedBounds(Pen2 pen, GraphicsPath2 shape) {
        float yPaint;
        float xPaint = (float) shape.getBounds2D().getMinX();
        yPaint = (float) shape.getBounds2D().getMinY();
        int width = graphics.image.getWidth();
        int height = graphics.image.getHeight();
        Bitmap2 maskBitmap = new Bitmap2(width, height);
        GraphicsCanvas maskCanvas = GraphicsCanvas.create(maskBitmap);
        new GraphicsState(graphics, null, false).bindTo(maskCanvas);
        maskCanvas.drawMask(new Pen2(Color2.white()), shape);
        Bitmap2 sourceBitmap = new Bitmap2(width, height);
        GraphicsCanvas sourceCanvas = GraphicsCanvas.create(sourceBitmap);
        new GraphicsState(graphics, null, false).bindTo(sourceCanvas);
        sourceCanvas.fillRectangle(pen.getBrush(), new IntRect(Math.round(xPaint), Math.round(yPaint), width + Math.round(xPaint) + 1, height + Math.round(yPaint) + 1));
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (maskBitmap.getPixel(i, j).getAlpha() != 0) {
                    // Bitmap2 targets take setPixel directly; other images go through
                    // drawSourcePixel with matching 1×1 source and destination rectangles.
                    if (graphics.image instanceof Bitmap2) {
                        ((Bitmap2) graphics.image).setPixel(i, j, sourceBitmap.getPixel(i, j));
                    } else {
                        graphics.drawSourcePixel(sourceBitmap, new RectangleF2(i, j, 1, 1), new RectangleF2(i, j, 1, 1), sourceCanvas.getStrokeWidth());
                    }
                }
            }
        }
    }

    /**
     * Fills only: no outline is drawn.
     */
    void fillPaint(TransformablePaint brush, Shape shape) {
        paintBrushShape(brush, shape, false, true);
    }

    /**
     * Sets the Graphics2D paint, rounds coordinates for a RoundedBrush, then draws and/or fills as
     * requested. For brushes other than PaintSource and HatchPaint, the brush transform is
     * multiplied by a non-identity graphics matrix and then a fitted transform is applied. In
     * finally, the original brush transform is put back only when the graphics matrix was applied.
     */
    private void paintBrushShape(TransformablePaint brush, Shape shape, boolean drawOutline, boolean fillInterior) {
        Matrix2D storedMatrix = null;
        try {
            if (!(brush instanceof PaintSource) && !(brush instanceof HatchPaint) && !graphics.getMatrix().isIdentity()) {
                storedMatrix = brush.getTransform();
                brush.multiplyBy(graphics.getMatrix());
            }
            if (!(brush instanceof PaintSource) && !(brush instanceof HatchPaint)) {
                Matrix2D brushTransform1 = Matrix2D.fromAffine(ColorMath.fitTransform(brush.getTransform().toAffine(), graphics.getStrokeWidth(), graphics.getScale()));
                if (brushTransform1.isModified()) {
                    brush.applyTransform(brushTransform1);
                }
            }
            // A PaintSource supplies its Paint through getPaint; any other brush is itself set as
            // the Graphics2D paint.
            if (brush instanceof PaintSource) {
                graphics.getAwtGraphics().setPaint(brush.getPaint());
            } else {
                graphics.getAwtGraphics().setPaint(brush);
            }
            if (brush instanceof RoundedBrush) {
                shape = roundShapeCoords(shape);
            }
            if (drawOutline) {
                graphics.getAwtGraphics().draw(shape);
            }
            if (fillInterior) {
                fillWithClip(shape);
            }
        } finally {
            if (storedMatrix != null) {
                brush.applyTransform(storedMatrix);
            }
        }
    }

    /**
     * Rounds every point to the nearest integer with Math.round and keeps the point types; for
     * example (10.4, 3.5) becomes (10, 4).
     */
    private Shape roundShapeCoords(Shape shape) {
        PathData data = GraphicsPath2.fromShape(shape).getPathData();
        PointF[] pointFs = data.getPoints();
        for (PointF point : pointFs) {
            point.setX(Math.round(point.getX()));
            point.setY(Math.round(point.getY()));
        }
        return new GraphicsPath2(pointFs, data.getTypes()).getNativePath();
    }

    /**
     * Converts to an AWT shape and applies the transform only when it is non-null and not the
     * identity; otherwise the converted shape is returned as is.
     */
    public static Shape transformShape(Shape shape, AffineTransform transform) {
        Shape newShape = ShapeConverter.toAwtShape(shape);
        if ((transform != null) && !transform.isIdentity()) {
            return transform.createTransformedShape(newShape);
        }
        return newShape;
    }

    // Very large paths at tiny scales are drawn at 1/100 size with a compensating scale.
    private boolean fillLargeShape(TransformablePaint brush, GraphicsPath2 path) {
        // Applies only when a side of the bounds exceeds 8000 and a device scale component is
        // below 0.0002 in absolute value. Example: a path 20000 wide at scale 0.0001 is filled as
        // a 200-wide copy with setScaleFactor(100, 100) and the brush transform scaled by 0.01.
        // The brush transform and the graphics transform are restored in nested finally blocks;
        // the method returns false when it did nothing.
        if ((path != null) && (brush != null)) {
            Rectangle2D bounds = path.getBounds2D();
            if ((bounds.getWidth() > 8000.0) || (bounds.getHeight() > 8000.0)) {
                float[] sc = MatrixMath.scaleComponents(Matrix2D.fromAffine(graphics.getScaledTransform()));
                if ((Math.abs(sc[0]) < 0.0002F) || (Math.abs(sc[1]) < 0.0002F)) {
                    GraphicsPath2 largePath = (GraphicsPath2) path.deepClone();
                    Matrix2D oldTransform = graphics.getTransformR();
                    try {
                        float scaleFactor = 100;
                        largePath.transform(new Matrix2D(0.01f, 0, 0, 0.01f, 0, 0));
                        graphics.setScaleFactor(scaleFactor, scaleFactor);
                        Matrix2D brushM = brush.getTransform();
                        Matrix2D oldBrushM = brushM.copy();
                        brushM.scale(0.01f, 0.01f);
                        try {
                            brush.applyTransform(brushM);
                            fillShape(brush, largePath);
                        } finally {
                            brush.applyTransform(oldBrushM);
                        }
                    } finally {
                        graphics.restoreTransform(oldTransform);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stroking counterpart of fillLargeShape, using the same size and scale test. It uses a
     * deep-copied pen of width/100 whose brush transform is scaled by 0.01, and recurses into
     * strokePathEnds with false so the test is not repeated. The caller's pen width and the
     * graphics transform are put back in finally.
     */
    private boolean strokeLargeShape(Pen2 pen, GraphicsPath2 path) {
        if ((path != null) && (pen != null)) {
            Rectangle2D bounds = path.getBounds2D();
            if ((bounds.getWidth() > 8000.0) || (bounds.getHeight() > 8000.0)) {
                float[] sc = MatrixMath.scaleComponents(Matrix2D.fromAffine(graphics.getScaledTransform()));
                if ((Math.abs(sc[0]) < 0.0002F) || (Math.abs(sc[1]) < 0.0002F)) {
                    GraphicsPath2 largePath = (GraphicsPath2) path.deepClone();
                    Matrix2D oldTransform = graphics.getTransformR();
                    float penWidth = pen.getWidth();
                    try {
                        float scaleFactor = 100;
                        largePath.transform(new Matrix2D(0.01f, 0, 0, 0.01f, 0, 0));
                        graphics.setScaleFactor(scaleFactor, scaleFactor);
                        Pen2 scaledPen = (Pen2) pen.deepClone();
                        scaledPen.setWidth(penWidth / scaleFactor);
                        TransformablePaint brush = scaledPen.getBrush();
                        Matrix2D brushM = brush.getTransform();
                        brushM.scale(0.01f, 0.01f);
                        brush.applyTransform(brushM);
                        scaledPen.setBrush(brush);
                        strokePathEnds(scaledPen, largePath, false);
                    } finally {
                        graphics.restoreTransform(oldTransform);
                        pen.setWidth(penWidth);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the points of a path with exactly two points whose hasPoints is false; otherwise
     * null.
     */
    private static PointF[] getLineEndpoints(GraphicsPath2 path) {
        PathData fpath = path.getPathData();
        return ((fpath.getPoints().length == 2) && !path.hasPoints())
                ? fpath.getPoints()
                : null;
    }

    /**
     * Accepts four points whose opposite sides 0–1/2–3 and 0–3/2–1 differ in length by less than
     * 0.0001, and whose edges from point 0 differ in angle by π/2 within 0.0001. Example: (0,0),
     * (10,0), (10,5), (0,5) passes. Returns a new array holding the same point objects.
     */
    private static PointF[] getRectangleCorners(GraphicsPath2 path) {
        PointF[] pointFs = path.getPathData().getPoints();
        if ((pointFs.length == 4) && !path.hasPoints()
                && (Math.abs(GeometryUtil.pointDistance(pointFs[0], pointFs[1]) - GeometryUtil.pointDistance(pointFs[2], pointFs[3])) < 0.0001)
                && (Math.abs(GeometryUtil.pointDistance(pointFs[0], pointFs[3]) - GeometryUtil.pointDistance(pointFs[2], pointFs[1])) < 0.0001)
                && (Math.abs(Math.abs(GeometryUtil.pointAngle(pointFs[0], pointFs[1]) - GeometryUtil.pointAngle(pointFs[0], pointFs[3])) - Math.PI / 2) < 0.0001)) {
            return new PointF[] {pointFs[0], pointFs[1], pointFs[2], pointFs[3] };
        }
        return null;
    }

    /**
     * Draws a rectangle with a multi-band compound pen by clipping: one plain stroke of the corner
     * rectangle, offset by (0.5, 0.75), is drawn through a clip that adds one widened inner
     * rectangle per gap between bands. Returns false and draws nothing when the compound array is
     * not valid.
     */
    private boolean strokePolygonEdges(Pen2 pen, PointF[] points) {
        if (!pen.isCompoundValid()) {
            return false;
        }
        float[] compound = pen.getCompoundArray();

        double penWidth = pen.getWidth();
        PointF origin = points[0];
        float startX = origin.getX();
        float startY = origin.getY();
        float lineWidth = GeometryUtil.planarDistance(startX, startY, points[1].getX(), points[1].getY());
        float lineHeight = GeometryUtil.planarDistance(startX, startY, points[3].getX(), points[3].getY());
        // borderY is the pen's outer edge, half a width above the first corner; band and gap
        // positions are measured from it.
        double borderY = startY - (penWidth / 2);
        double[] start = new double[compound.length / 2];
        double[] mid = new double[compound.length / 2];
        double[] start1 = new double[(compound.length / 2) - 1];
        double[] mid1 = new double[(compound.length / 2) - 1];
        for (int i = 0; i < (compound.length); i += 2) {
            start[i / 2] = borderY + (compound[i] * penWidth);
            mid[i / 2] = (borderY + (compound[i + 1] * penWidth)) - start[i / 2];
        }
        GraphicsPath2 region = new GraphicsPath2();
        region.addRectangle(
            startX + 0.5F,
            startY + 0.75F,
            lineWidth,
            lineHeight + 0.0F);
        Pen2 strokePen = pen.copyWithoutCompound();

        ClipRegion oldClip = graphics.getClipShape().snapshot();
        ClipRegion layeredClip = graphics.getClipShape().snapshot();
        for (int i = 0; i < start1.length; ++i) {
            // Gap i runs from compound[2i+1] to compound[2i+2] of the width. Example: width 10,
            // startY 0, compound {0, 0.2, 0.8, 1}: borderY = −5, the gap spans −3 to 3, so start1
            // = −3, mid1 = 6 and shrink = (−3 + 3) − 0 = 0.
            start1[i] = borderY + (compound[(i * 2) + 1] * penWidth);
            mid1[i] = (borderY + (compound[(i * 2) + 2] * penWidth)) - start1[i];
            float shrinkY = (float) ((start1[i] + (mid1[i] / 2.0)) - startY);
            float shrinkX = shrinkY;
            GraphicsPath2 layer = new GraphicsPath2();

            layer.addRectangle(
                startX + shrinkX + 0.5F,
                startY + shrinkY + 1.25F,
                lineWidth - (2.0F * shrinkX),
                lineHeight - (2.0F * shrinkY) + 0.25F);
            // Widening by the gap width turns the inset rectangle into a band as wide as the gap,
            // centred on the rectangle's edges.
            layer.widen(new Pen2(Color2.defaultColor(), (float) mid1[i]));
            layeredClip.add(layer);
        }
        // The stroke is drawn under the combined clip, and the earlier clip snapshot is reinstated
        // right after it.
        graphics.restoreClipState(layeredClip);
        strokePath(strokePen, region);
        graphics.restoreClipState(oldClip);

        return true;
    }

    /**
     * Skips zero-length lines; a null pen, a width of at most 1, or a false result from
     * strokeDashedLine sends the line to strokeLineDirect as a single stroke.
     */
    private void strokeLine(Pen2 pen2, float x1, float y1, float x2, float y2, double axisAngle) {
        if ((x1 == x2) && (y1 == y2)) {
            return;
        }
        if ((pen2 == null) || (pen2.getWidth() <= 1) || !strokeDashedLine(pen2, x1, y1, x2, y2, axisAngle)) {
            strokeLineDirect(pen2, x1, y1, x2, y2);
        }
    }

    /**
     * Uses axis angle 0, so the bands are not lengthened at their ends as they are for rectangle
     * edges.
     */
    boolean tryStrokeLine(Pen2 pen, float x1, float y1, float x2, float y2) {
        return strokeDashedLine(pen, x1, y1, x2, y2, 0);
    }

    /**
     * Splits a compound pen into one line per band. Each band gets a capless pen of the band's
     * width and a line offset perpendicular to the original by the band centre's distance from y1,
     * with dash entries rescaled by the width ratio. Custom caps shorten the bands; the caps
     * themselves are then drawn on separate 2-unit pieces at the ends. Returns false and draws
     * nothing when the compound array is not valid.
     */
    private boolean strokeDashedLine(Pen2 pen2, float x1, float y1, float x2, float y2, double axisAngle) {
        if (!pen2.isCompoundValid()) {
            return false;
        }
        float[] compound = pen2.getCompoundArray();
        double penWidth = pen2.getWidth();
        PointF start = new PointF(x1, y1);
        PointF end = new PointF(x2, y2);
        double angle = GeometryUtil.pointAngle(start, end);
        float dist = GeometryUtil.planarDistance(x1, y1, x2, y2);
        double borderY = y1 - (penWidth / 2);
        double[] start1 = new double[compound.length / 2];
        double[] mid1 = new double[compound.length / 2];
        // Band k covers compound[2k] to compound[2k+1] of the width, measured from borderY.
        // Example: width 10, y1 = 0, compound {0, 0.25, 0.75, 1}: borderY = −5, and the bands
        // start at −5 and 2.5, each 2.5 wide.
        for (int i = 0; i < (compound.length); i += 2) {
            start1[i / 2] = borderY + (compound[i] * penWidth);
            mid1[i / 2] = (borderY + (compound[i + 1] * penWidth)) - start1[i / 2];
        }
        LineEnd[] capEnds = pen2.getCustomCaps();
        float[] scaleMatrix = MatrixMath.scaleComponents(graphics.getTransformR());
        float pixelOffset = MatrixMath.offsetOf(Matrix2D.fromAffine(ColorMath.fitTransform(graphics.getTransformR().toAffine(), graphics.getStrokeWidth(), graphics.getScale())));
        boolean shouldDraw = true;
        Shape oldClip = graphics.getAwtGraphics().getClip();
        try {
            if ((pen2.getDashStyle() == 0) && ((Math.abs(angle) == 0) || (Math.abs(angle) == Math.PI) || (Math.abs(angle) == Math.PI / 2))) {
                GraphicsPath2 temp4 = new GraphicsPath2();
                if (axisAngle == 0) {
                    temp4.addSegment(start, end);
                } else {
                    PointF extendedStart = GeometryUtil.offsetPoint(start, angle, dist + (penWidth / 2) + 0.251F);
                    temp4.addSegment(GeometryUtil.offsetPoint(end, angle + Math.PI, dist + (penWidth / 2) + 0.251F), extendedStart);
                }
                Pen2 temp4Pen = (Pen2) pen2.deepClone();
                temp4Pen.setWidth(temp4Pen.getWidth() + 0.75F);
                temp4.widen(temp4Pen);
            }
            for (int outerloopcounter = 0; outerloopcounter < compound.length; outerloopcounter += 2) {
                double m2 = start1[outerloopcounter / 2];
                double m3 = mid1[outerloopcounter / 2];
                // Band widths whose fractional part exceeds 0.1 are rounded half up: 2.5 becomes
                // 3, while 4.05 stays 4.05.
                if (Math.abs(m3 - (int) m3) > 0.1) {
                    m3 = (int)(m3 + 0.5);
                }
                Pen2 pen3 = pen2.copyWithoutCaps();
                pen3.setWidth((float) m3);
                // start2 is at the band centre's height; end2 is the band's start point, the
                // original start offset perpendicular to the line direction by that centre's
                // distance from y1, on the side matching the centre. In the example, after
                // rounding the widths to 3, the centres are at −3.5 and 4.
                PointF start2 = new PointF(x1, (float)(m2 + (m3 / 2)));
                PointF end2 = GeometryUtil.offsetPoint(new PointF(x1, (float)(borderY + (penWidth / 2))),
                        start2.getY() < y1
                            ? angle - (Math.PI / 2)
                            : angle + (Math.PI / 2), Math.abs(start2.getY() - y1));
                PointF end3 = GeometryUtil.offsetPoint(end2, angle, dist);
                try {
                    // Each dash entry is multiplied by penWidth/m3; for example, entry 2 with
                    // width 10 and band width 3 becomes 2·10/3 ≈ 6.67. An OutOfMemoryException
                    // from getDashPattern leaves the band pen's dashes as copied.
                    float[] dashPattern = pen2.getDashPattern();
                    if ((dashPattern != null) && (dashPattern.length > 0)) {
                        for (int i = 0; i < dashPattern.length; i++) {
                            dashPattern[i] = ((float)((dashPattern[i] * penWidth) / m3));
                        }
                        pen3.setDashPattern(dashPattern);
                    }
                } catch (OutOfMemoryException ex) {
                }
                pen3.setStartCap(0);
                pen3.setEndCap(0);
                PointF capStart = end2;
                PointF capEnd = end3;
                float[] capOffset = new float[] {0, 0};
                // Fill-path caps: buildEndPaths trims the segment and the band is shortened to the
                // trimmed line; an empty result sets capOffset to dist, so the band is not drawn.
                // Stroke-path caps: the cap outline is scaled, rotated along the line and placed
                // at the start. If the start point (tested at nine points 0.001 apart) or the end
                // point lies outside it, the band start moves inward by the scaled cap width;
                // otherwise the cap covers the band.
                if (capEnds[0] != null) {
                    if (!capEnds[0].hasStrokePath()) {
                        GraphicsPath2 capPaths = new GraphicsPath2();
                        capPaths.addSegment(capStart, capEnd);
                        GraphicsPath2 trimmed = LineEnd.buildEndPaths(capPaths, pen2.getEffectiveWidth(), capEnds[0], true)[1];
                        if (trimmed.getPointCount() == 0) {
                            capOffset[0] = dist;
                        } else {
                            capStart = trimmed.getPoints()[0];
                            capEnd = trimmed.getPoints()[1];
                        }
                    } else {
                        Matrix2D capMatrix = LineEnd.createTransform(scaleMatrix, pixelOffset, pen2.getEffectiveWidth(), capEnds[0].hasStrokePath());
                        GraphicsPath2 capPathX = (GraphicsPath2) (capEnds[0].hasStrokePath() ? capEnds[0].getStrokePath().deepClone() : capEnds[0].getFillPath().deepClone());
                        capPathX.transform(capMatrix);
                        capPathX.transform(Matrix2D.fromAffine(AffineTransform.getRotateInstance(angle + (Math.PI / 2))));
                        capPathX.transform(new Matrix2D(1, 0, 0, 1, capStart.getX(), capStart.getY()));
                        float errorFudge = 0.001f;
                        if (!capPathX.contains(capStart.getX(), capStart.getY()) && !capPathX.contains(capStart.getX() - errorFudge, capStart.getY() + errorFudge) && !capPathX.contains(capStart.getX() + errorFudge,
                                capStart.getY() - errorFudge) && !capPathX.contains(capStart.getX() + errorFudge, capStart.getY() + errorFudge) && !capPathX.contains(capStart.getX() - errorFudge,
                                capStart.getY() - errorFudge) && !capPathX.contains(capStart.getX() - errorFudge, capStart.getY()) && !capPathX.contains(capStart.getX() + errorFudge, capStart.getY()) && !capPathX
                                    .contains(capStart.getX(), capStart.getY() + errorFudge) && !capPathX.contains(capStart.getX(), capStart.getY() - errorFudge) || !capPathX.contains(capEnd.getX(), capEnd.getY())) {
                            capOffset[0] = capEnds[0].getCapWidth() * capMatrix.getElements()[0];
                            capStart = GeometryUtil.offsetPoint(capStart, angle, capOffset[0]);
                        } else {
                            capOffset[0] = dist;
                        }
                    }
                } else if (pen2.getStartCap() == 1) {
                    capStart = GeometryUtil.offsetPoint(capStart, angle + Math.PI, pen2.getEffectiveWidth() / 2.0F);
                }
                // The end cap mirrors the start-cap logic, with an extra π rotation for
                // stroke-path caps and an inward move from the end point.
                if (capEnds[1] != null) {
                    if (!capEnds[1].hasStrokePath()) {
                        GraphicsPath2 capPaths = new GraphicsPath2();
                        capPaths.addSegment(capStart, capEnd);
                        GraphicsPath2 trimmed = LineEnd.buildEndPaths(capPaths, pen2.getEffectiveWidth(), capEnds[1], false)[1];
                        if (trimmed.getPointCount() == 0) {
                            capOffset[1] = dist;
                        } else {
                            capStart = trimmed.getPoints()[0];
                            capEnd = trimmed.getPoints()[1];
                        }
                    } else {
                        Matrix2D capMatrix = LineEnd.createTransform(scaleMatrix, pixelOffset, pen2.getEffectiveWidth(), capEnds[1].hasStrokePath());
                        GraphicsPath2 capPathX = (GraphicsPath2) (capEnds[1].hasStrokePath() ? capEnds[1].getStrokePath().deepClone() : capEnds[1].getFillPath().deepClone());
                        capPathX.transform(capMatrix);
                        capPathX.transform(Matrix2D.fromAffine(AffineTransform.getRotateInstance(angle + (Math.PI / 2) + Math.PI)));
                        capPathX.transform(new Matrix2D(1, 0, 0, 1, capEnd.getX(), capEnd.getY()));
                        float errorFudge = 0.001f;
                        if (!capPathX.contains(capEnd.getX(), capEnd.getY()) && !capPathX.contains(capEnd.getX() - errorFudge, capEnd.getY() + errorFudge) && !capPathX.contains(capEnd.getX() + errorFudge,
                                capEnd.getY() - errorFudge) && !capPathX.contains(capEnd.getX() + errorFudge, capEnd.getY() + errorFudge) && !capPathX.contains(capEnd.getX() - errorFudge,
                                capEnd.getY() - errorFudge) && !capPathX.contains(capEnd.getX() - errorFudge, capEnd.getY()) && !capPathX.contains(capEnd.getX() + errorFudge, capEnd.getY()) && !capPathX
                                    .contains(capEnd.getX(), capEnd.getY() + errorFudge) && !capPathX.contains(capEnd.getX(), capEnd.getY() - errorFudge) || !capPathX.contains(capStart.getX(), capStart.getY())) {
                            capOffset[1] = capEnds[1].getCapWidth() * capMatrix.getElements()[0];
                            capEnd = GeometryUtil.offsetPoint(capEnd, angle + Math.PI, capOffset[1]);
                        } else {
                            capOffset[1] = dist;
                        }
                    }
                } else if (pen2.getEndCap() == 1) {
                    capEnd = GeometryUtil.offsetPoint(capEnd, angle, pen2.getEffectiveWidth() / 2.0F);
                }
                // A band is drawn only if the two cap offsets leave some length; every band drawn
                // clears shouldDraw.
                if ((capOffset[0] + capOffset[1]) < dist) {
                    // For rectangle edges (nonzero axis angle), each end is pushed outward by
                    // penWidth·(0.5 − band start fraction); for the outer band (fraction 0) of a
                    // width-10 pen, each end grows by 5.
                    if (axisAngle != 0) {
                        PointF temp = capEnd.copy();
                        double border = penWidth * (0.5 - compound[outerloopcounter]) * 1.0;
                        double d1 = GeometryUtil.pointDistance(capStart, capEnd);
                        capEnd = GeometryUtil.offsetPoint(capStart, angle, d1 + border);
                        capStart = GeometryUtil.offsetPoint(temp, angle + Math.PI, d1 + border);
                    }
                    strokeLineDirect(pen3, capStart.getX(), capStart.getY(), capEnd.getX(), capEnd.getY());
                    shouldDraw = false;
                }
            }
        } finally {
            graphics.getAwtGraphics().setClip(oldClip);
        }
        // Caps go on short 2-unit pieces at each end, drawn with a capless copy that carries only
        // that end's cap. This always happens for a custom cap; for standard caps it happens only
        // after a band was drawn. The start piece needs a start cap other than 0, 16 and 1; the
        // end piece needs a start cap other than 0 and 16 and an end cap other than 1.
        if ((capEnds[0] != null) || (!shouldDraw && (pen2.getStartCap() != 0) && (pen2.getStartCap() != 16) && (pen2.getStartCap() != 1))) {
            Pen2 temp3 = pen2.copyWithoutCaps();
            temp3.setStartCap(pen2.getStartCap());
            temp3.setEndCap(0);
            if (capEnds[0] != null) {
                temp3.setCustomStartCap(pen2.getCustomStartCap());
            }
            PointF temp3End = GeometryUtil.offsetPoint(start, angle, 2.0);
            strokeLineDirect(temp3, x1, y1, temp3End.getX(), temp3End.getY());
        }
        if ((capEnds[1] != null) || (!shouldDraw && (pen2.getStartCap() != 0) && (pen2.getStartCap() != 16) && (pen2.getEndCap() != 1))) {
            Pen2 temp3 = pen2.copyWithoutCaps();
            temp3.setStartCap(0);
            temp3.setEndCap(pen2.getEndCap());
            if (capEnds[1] != null) {
                temp3.setCustomEndCap(pen2.getCustomEndCap());
            }
            PointF temp3Start = GeometryUtil.offsetPoint(start, angle, dist - 2.0F);
            strokeLineDirect(temp3, temp3Start.getX(), temp3Start.getY(), x2, y2);
        }
        return true;
    }

    /**
     * Forwards to strokeLineSegments with the points' coordinates.
     */
    public void strokeSegment(Pen2 pen2, PointF start, PointF end) {
        this.strokeLineSegments(pen2, start.getX(), start.getY(), end.getX(), end.getY());
    }

    public void strokePoints(Pen2 pen2, IntPoint start, IntPoint end) {
        this.strokeLineSegments(pen2, start.getX(), start.getY(), end.getX(), end.getY());
    }

    public void strokeIntSegment(Pen2 pen2, int x1, int y1, int x2, int y2) {
        this.strokeLineSegments(pen2, x1, y1, x2, y2);
    }

    /**
     * Math.round rounds half up: 2.5 gives 3 and −2.5 gives −2.
     */
    private double roundValue(double v) {
        return Math.round(v);
    }

    /**
     * Zero-length lines are ignored. Because the test below is !(width >= 0), a NaN width takes
     * the staircase path as well as a negative one. Other pens use tryStrokeLine when wider than 1
     * and fall back to strokeLineDirect when it returns false.
     */
    public void strokeLineSegments(Pen2 pen2, float x1, float y1, float x2, float y2) {
        if ((x1 == x2) && (y1 == y2)) {
            return;
        }
        // A pen without a non-negative width draws the line as pixel-aligned unit steps.
        if ((pen2 != null) && !(pen2.getWidth() >= 0)) {
            boolean invert = false;
            // Endpoints are swapped so y increases from the first point to the second; the x signs
            // are then taken from the swapped order.
            if (y2 < y1) {
                float ytemp = y2;
                y2 = y1;
                y1 = ytemp;
                float xtemp = x1;
                x1 = x2;
                x2 = xtemp;
                invert = true;
            }
            float pixel = 0.0001F;
            float dx = x2 - x1;
            float dy = y2 - y1;
            float wx = Math.abs(dx);
            float wy = Math.abs(dy);
            float sgn_x = Math.signum(dx);
            float sgn_y = Math.signum(dy);
            if ((wy > pixel) || (wx > pixel)) {
                // A horizontal line (dy below 0.0001) is drawn as a one-unit stub at each end plus
                // the rounded full line; a vertical line likewise uses vertical stubs.
                if (wy < pixel) {
                    drawShapeWithPen(pen2, new Line2D.Double(Math.round(x1), Math.round(y1), Math.round(x1 + sgn_x), Math.round(y1)));
                    drawShapeWithPen(pen2, new Line2D.Double(Math.round(x1), Math.round(y1), Math.round(x2), Math.round(y2)));
                    drawShapeWithPen(pen2, new Line2D.Double(Math.round(x2), Math.round(y2), Math.round(x2 + sgn_x), Math.round(y2)));
                } else if (wx < pixel) {
                    drawShapeWithPen(pen2, new Line2D.Double(Math.round(x1), Math.round(y1), Math.round(x1), Math.round(y1 + sgn_y)));
                    drawShapeWithPen(pen2, new Line2D.Double(Math.round(x1), Math.round(y1), Math.round(x2), Math.round(y2)));
                    drawShapeWithPen(pen2, new Line2D.Double(Math.round(x2), Math.round(y2), Math.round(x2), Math.round(y2 + sgn_y)));
                } else if (wx <= wy) {
                    // For steep lines, finalDy = wy/(wy + wy/wx − 1) when wy/wx > 1, else 1.
                    // Example: wx = 2, wy = 6 gives a ratio of 3 and finalDy = 6/8 = 0.75. Each of
                    // the three x steps then draws floor(6·0.75/2) = 2 vertical unit lines plus
                    // one closing line up to the next step's rounded y.
                    double finalDy = wy / (wy + (wy / wx > 1.0F ? wy / wx - 1.0F : 0.0F));
                    for (int xi = 0; xi <= roundValue(wx); xi++) {
                        double yc = roundValue(y1 + xi * finalDy * dy / wx);
                        double xc = roundValue(x1 + xi * sgn_x);
                        int fill;
                        for (fill = 0; fill < Math.floor(wy * finalDy / wx); fill++) {
                            drawShapeWithPen(pen2, new Line2D.Double(xc, yc + fill * sgn_y, xc, yc + (fill + 1) * sgn_y));
                        }
                        double y1temp = yc + fill * sgn_y;
                        if (xi <= roundValue(wx)) {
                            drawShapeWithPen(pen2, new Line2D.Double(xc, y1temp, xc, roundValue(y1 + (xi + 1) * finalDy * dy / wx)));
                        }
                    }
                } else {
                    // Mirror of the steep case for flatter lines: horizontal runs of unit lines
                    // per integer y step, using finalDx computed the same way from wx/wy.
                    double finalDx = wx / (wx + (wx / wy > 1.0F ? wx / wy - 1.0F : 0.0F));
                    for (int yi = 0; yi <= roundValue(wy); yi++) {
                        double xc = roundValue(x1 + yi * finalDx * dx / wy);
                        double yc = roundValue(y1 + yi * sgn_y);
                        int fill;
                        for (fill = 0; fill < Math.floor(wx * finalDx / wy); fill++) {
                            drawShapeWithPen(pen2, new Line2D.Double(xc + fill * sgn_x, yc, xc + (fill + 1) * sgn_x, yc));
                        }
                        double x0temp = xc + fill * sgn_x;
                        if (yi <= roundValue(wy)) {
                            drawShapeWithPen(pen2, new Line2D.Double(x0temp, yc, roundValue(x1 + (yi + 1) * finalDx * dx / wy), yc));
                        }
                    }
                }
            }
            return;
        }
        if ((pen2 == null) || (pen2.getWidth() <= 1) || !tryStrokeLine(pen2, x1, y1, x2, y2)) {
            strokeLineDirect(pen2, x1, y1, x2, y2);
        }
    }

    private void strokeLineDirect(Pen2 pen2, float x1, float y1, float x2, float y2) {
        strokeLineInternal(pen2, x1, y1, x2, y2, false);
    }

    /**
     * A width above 1 is truncated on the passed pen itself, e.g. 2.7 becomes 2, so the caller
     * sees the new width afterwards; the line is then drawn as a Line2D.Float through drawShape.
     */
    private void strokeLineInternal(Pen2 pen2, float x1, float y1, float x2, float y2, boolean isStrokePath) {
        if ((x1 == x2) && (y1 == y2)) {
            return;
        }
        if ((pen2 != null) && (pen2.getWidth() > 1)) {
            pen2.setWidth((float) (int)(pen2.getWidth()));
        }
        drawShape(pen2, new Line2D.Float(x1, y1, x2, y2), isStrokePath);
    }

    /**
     * Acts only for dash styles 5 or 2 on a closed path with more than two points; otherwise the
     * path is returned as is. It builds a copy that starts at the last point with a line to the
     * old first point. When the first and last points coincide, the new start is pushed along the
     * bisector normal and both ends are shifted. It changes the passed pen's caps and join;
     * strokeSegments passes its own copy. An OutOfMemoryException from getDashPattern returns the
     * path unchanged.
     */
    static GraphicsPath2 prepareCapShape(Pen2 pen2, GraphicsPath2 shape, boolean highQuality) {
        GraphicsPath2 shape2;
        if (((pen2.getDashStyle() == 5) || (pen2.getDashStyle() == 2)) && shape.getNativePath().isClosed() && (shape.getPointCount() > 2)) {
            try {
                pen2.getDashPattern();
            } catch (OutOfMemoryException ex) {
                return shape;
            }
            PointF[] pathPoints = shape.getPoints();
            byte[] pathTypes = shape.getTypes();
            PointF firstPoint = pathPoints[0];
            PointF lastPoint = pathPoints[pathPoints.length - 1];
            PointF[] newPathPoints;
            byte[] newPathTypes;
            if (GeometryUtil.pointDistance(firstPoint, lastPoint) > 0.0001) {
                newPathPoints = new PointF[pathPoints.length + 1];
                newPathTypes = new byte[pathTypes.length + 1];
                for (int i = 0; i < pathPoints.length; i++) {
                    newPathPoints[i + 1] = pathPoints[i];
                    newPathTypes[i + 1] = pathTypes[i];
                }
                newPathPoints[0] = lastPoint;
                newPathTypes[0] = 0;
                newPathTypes[1] = 1;
            } else {
                newPathPoints = new PointF[pathPoints.length + 1];
                newPathTypes = new byte[pathTypes.length + 1];
                for (int i = 0; i < pathPoints.length; i++) {
                    newPathPoints[i + 1] = pathPoints[i];
                    newPathTypes[i + 1] = pathTypes[i];
                }
                newPathPoints[0] = lastPoint;
                // The angle is the mean of the first segment's direction and the direction from
                // the last point to the second-to-last, turned by π/2.
                double angle = (GeometryUtil.pointAngle(firstPoint, pathPoints[1]) + GeometryUtil.pointAngle(lastPoint, pathPoints[pathPoints.length - 2])) / 2;
                angle += (Math.PI / 2);
                float[] penDash = pen2.getDashPattern();
                float penDashLength = 0;
                for (float element : penDash) {
                    if (penDashLength < element) {
                        penDashLength = element;
                    }
                }
                // (t & ~0x80 & 0xff) strips the 0x80 flag, e.g. 0x81 gives 1. With all dash
                // entries below 1 and neither checked type equal to 1, the last point's flag is
                // cleared, caps are set to 0 and join to 1, and a path over the original points is
                // returned.
                if ((penDashLength < 1) && (pathTypes[1] & ~0x80 & 0xff) != 1 && (pathTypes[pathTypes.length - 1] & ~0x80 & 0xff) != 1) {
                    pathTypes[pathTypes.length - 1] = (byte)(pathTypes[pathTypes.length - 1] & ~0x80 & 0xff);
                    pen2.setStartCap(0);
                    pen2.setEndCap(0);
                    pen2.setLineJoin(1);
                    return new GraphicsPath2(pathPoints, pathTypes);
                }
                pen2.setLineJoin(1);
                if (highQuality) {
                    float dist = 0.2F;
                    // The new start moves at least 10 units: width 4 gives max(10, 4 − 1) = 10 and
                    // width 20 gives 19 here, or 19.9 in the other branch.
                    double newX = Math.max(10, pen2.getWidth() - (dist * 5));
                    newPathPoints[0] = GeometryUtil.offsetPoint(newPathPoints[0], angle, newX);
                    newPathPoints[0].setX(newPathPoints[0].getX() - dist);
                    newPathPoints[0].setY(newPathPoints[0].getY() - dist);
                    newPathPoints[newPathPoints.length - 1].setX(newPathPoints[newPathPoints.length - 1].getX() - dist);
                    newPathPoints[newPathPoints.length - 1].setY(newPathPoints[newPathPoints.length - 1].getY() - dist);
                } else {
                    float dist = 0.1f;
                    double newX = Math.max(10, pen2.getWidth() - (dist));
                    newPathPoints[0] = GeometryUtil.offsetPoint(newPathPoints[0], angle, newX);
                    newPathPoints[0].setX(newPathPoints[0].getX() - dist);
                    newPathPoints[0].setY(newPathPoints[0].getY() - dist);
                    newPathPoints[newPathPoints.length - 1].setX(newPathPoints[newPathPoints.length - 1].getX() - dist);
                    newPathPoints[newPathPoints.length - 1].setY(newPathPoints[newPathPoints.length - 1].getY() - dist);
                }
                newPathTypes[0] = 0;
                newPathTypes[1] = 1;
            }
            shape2 = new GraphicsPath2(newPathPoints, newPathTypes);
            float[] penDash = pen2.getDashPattern();
            float penDashLength = 0;
            for (int i = 0; i < penDash.length; i++) {
                penDashLength += penDash[i];
            }
            // Example: dashes {3, 1} sum to 4.0, a whole number, so the figure is closed when
            // hasPoints is false and the dash cap is 2; {2.5, 1} sums to 3.5 and stays open.
            if ((!shape2.hasPoints()) && (pen2.getDashCap() == 2) && ColorMath.compareValues((double) penDashLength, (double)(int) penDashLength) == 0) {
                shape2.closeFigure();
            }
        } else {
            shape2 = shape;
        }
        return shape2;
    }

    /**
     * Returns the input unchanged when hasCurves or hasPoints is false. Otherwise it splits the
     * path with releaseShape(false), lets alignPathToAxis replace individual subpaths, and
     * rebuilds a new path only if at least one subpath changed.
     */
    private GraphicsPath2 splitSubpaths(GraphicsPath2 path) {
        if (!path.hasCurves() || !path.hasPoints()) {
            return path;
        }
        GraphicsPath2[] originalPaths = path.releaseShape(false);
        boolean changed = false;
        for (int i = 0; i < originalPaths.length; i++) {
            Ref2<GraphicsPath2> pathRef = new Ref2<GraphicsPath2>(originalPaths[i]);
            if (alignPathToAxis(pathRef)) {
                changed = true;
                originalPaths[i] = pathRef.value;
            }
        }
        if (!changed) {
            return path;
        }
        GraphicsPath2 newPath = new GraphicsPath2();
        for (GraphicsPath2 originalPath : originalPaths) {
            newPath.addPath(originalPath, false);
        }
        return newPath;
    }

    /**
     * Builds three segments along the bounds diagonal topLeft→bottomRight; the end pieces run to
     * where lines through the first and last points, at the diagonal's angle plus π/2, meet the
     * diagonal (the 10-unit length only sets a direction). Figures are closed when openShape is
     * true.
     */
    private static GraphicsPath2 buildArrowhead(PointF topLeft, PointF bottomRight, PointF starPoint, PointF endPoint, boolean openShape) {
        double angle = GeometryUtil.pointAngle(topLeft, bottomRight);
        angle += Math.PI / 2;
        PointF edgePoint = GeometryUtil.intersectLines(topLeft, bottomRight, starPoint, GeometryUtil.offsetPoint(starPoint, angle, 10.0));
        PointF thirdPoint = GeometryUtil.intersectLines(topLeft, bottomRight, endPoint, GeometryUtil.offsetPoint(endPoint, angle, 10.0));
        GraphicsPath2 newPath = new GraphicsPath2();
        newPath.addSegment(edgePoint, topLeft);
        newPath.addSegment(topLeft, bottomRight);
        newPath.addSegment(bottomRight, thirdPoint);
        if (openShape) {
            newPath.closeOpenFigures();
        }
        return newPath;
    }

    /**
     * Measures the bounds diagonal from (minX, maxY) to (maxX, minY). Only when its angle is
     * within 0.0175 rad of 0 or ±π/2 is a copy rotated by minus that angle and mapped by the
     * graphics rotation; if both sides of the result are at least 1.5, the subpath is kept.
     * Example: bounds 100×1 give atan(1/100) ≈ 0.01, so they are checked and, at unit scale,
     * replaced.
     */
    private boolean alignPathToAxis(Ref2<GraphicsPath2> pathRef) {
        GraphicsPath2 path = pathRef.value;
        if (!path.hasPoints()) {
            return false;
        }
        PointF topLeft = new PointF((float) path.getBounds2D().getMinX(), (float) path.getBounds2D().getMaxY());
        PointF bottomRight = new PointF((float) path.getBounds2D().getMaxX(), (float) path.getBounds2D().getMinY());
        PointF starPoint = path.getPoints()[0];
        PointF endPoint = path.getLastPoint();
        // openShape is true when the last point type carries the 0x80 flag, and is passed on
        // unchanged to buildArrowhead.
        boolean openShape = ((path.getTypes()[path.getTypes().length - 1] & 0x80) != 0);
        GraphicsPath2 adjustedShape = (GraphicsPath2) path.deepClone();
        double angle = GeometryUtil.pointAngle(topLeft, bottomRight);
        double epsilon = 0.0175f;
        if (((angle <= epsilon) && (angle >= -epsilon)) || (Math.abs(angle - (Math.PI / 2)) <= epsilon) || (Math.abs(angle + (Math.PI / 2)) <= epsilon)) {
            Matrix2D rotationMatrix = new Matrix2D();
            rotationMatrix.rotate(-((float) Math.toDegrees(angle)));
            adjustedShape.transform(rotationMatrix);
            adjustedShape.transform(graphics.getTransformR());
            RectangleF2 newNativeBounds = new RectangleF2(
                    (float) adjustedShape.getBounds2D().getMinX(),
                    (float) adjustedShape.getBounds2D().getMinY(),
                    (float) adjustedShape.getBounds2D().getWidth(),
                    (float) adjustedShape.getBounds2D().getHeight());
            if (!(newNativeBounds.getWidth() < 1.5f) && !(newNativeBounds.getHeight() < 1.5f)) {
                return false;
            }
            pathRef.value = buildArrowhead(topLeft, bottomRight, starPoint, endPoint, openShape);
            return true;
        }
        return false;
    }

    /**
     * Treats the points as a closed polygon whose last edge wraps to point 0 and tests every pair
     * of non-adjacent edges, O(n²) pairs; a crossing counts only if the intersection of the two
     * lines lies on both segments. Returns true at the first crossing found.
     */
    private static boolean hasSelfIntersection(PointF[] points) {
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points.length; j++) {
                if ((i != j) && ((i != (j + 1))) && ((i != (j - 1)))) {
                    int i0 = i;
                    int i1;
                    int j0 = j;
                    int j1;
                    if (i < (points.length - 1)) {
                        i1 = i + 1;
                    } else {
                        i1 = 0;
                    }
                    if (j < (points.length - 1)) {
                        j1 = j + 1;
                    } else {
                        j1 = 0;
                    }
                    if (((i != j1) && (j != i1))) {
                        PointF iIntersect = GeometryUtil.intersectLines(points[i0], points[i1], points[j0], points[j1]);
                        if ((iIntersect != null) && GeometryUtil.pointOnSegment(points[i0], points[i1], iIntersect) && GeometryUtil.pointOnSegment(points[j0], points[j1], iIntersect)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Moves a corner along its bisector. a and b are the directions into and out of the corner,
     * normalised to [0, 2π), theta = π − b + a, and the distance is fill/2 / sin(theta/2), since
     * cos(π/2 − x) = sin x. Example: a right angle with fill 4 gives theta = π/2 and d =
     * 2/sin(π/4) ≈ 2.83. toOuter flips the sign of the move.
     */
    private static PointF offsetCorner(PointF inner, PointF outer, PointF middle, float fill, boolean toOuter) {
        double a = GeometryUtil.pointAngle(inner, outer);
        double b = GeometryUtil.pointAngle(outer, middle);
        if (a < 0) {
            a += (2 * Math.PI);
        }
        if (b < 0) {
            b += (2 * Math.PI);
        }
        double theta = Math.PI - b + a;
        double d = fill / 2.0F / Math.cos(Math.PI / 2 - (theta / 2));
        if (toOuter) {
            d = -d;
        }
        return GeometryUtil.offsetPoint(outer, a - (theta / 2), d);
    }

    /**
     * Returns the shape unchanged when diameter ≤ 1, there are fewer than three points, it is
     * empty, hasPoints is true, or the polygon crosses itself. Otherwise every corner is offset
     * with toOuter true; if the new perimeter, closing edge included, is shorter the result is
     * kept, else the offset is redone the other way. Example: a 10×10 square with diameter 4
     * yields a 6×6 or 14×14 square, and the 6×6 one (perimeter 24 < 40) is returned.
     */
    private static GraphicsPath2 roundCorners(GraphicsPath2 originalShape, float diameter) {
        if ((diameter <= 1) || (originalShape.getPointCount() < 3) || originalShape.isEmptyPath() || originalShape.hasPoints()) {
            return originalShape;
        }
        PointF[] points = originalShape.getPoints();
        byte[] types = originalShape.getTypes();
        if (hasSelfIntersection(points)) {
            return originalShape;
        }
        PointF[] deflationPoints = new PointF[points.length];
        byte[] deflationTypes = new byte[types.length];
        for (int i = 0; i < deflationPoints.length; i++) {
            int prev = (i > 0) ? i - 1 : deflationPoints.length - 1;
            int next = (i < (deflationPoints.length - 1)) ? i + 1 : 0;
            deflationPoints[i] = offsetCorner(points[prev], points[i], points[next], diameter, true);
            deflationTypes[i] = types[i];
        }
        float origLen = GeometryUtil.polylineLength(points, 0, points.length) + GeometryUtil.pointDistance(points[points.length - 1], points[0]);
        GraphicsPath2 rv;
        if (GeometryUtil.polylineLength(deflationPoints, 0, deflationPoints.length) + GeometryUtil.pointDistance(deflationPoints[deflationPoints.length - 1], deflationPoints[0]) < origLen) {
            rv = new GraphicsPath2(deflationPoints, deflationTypes);
        } else {
            for (int i = 0; i < deflationPoints.length; i++) {
                int prev = (i > 0) ? i - 1 : deflationPoints.length - 1;
                int next = (i < (deflationPoints.length - 1)) ? i + 1 : 0;
                deflationPoints[i] = offsetCorner(points[prev], points[i], points[next], diameter, false);
            }
            rv = new GraphicsPath2(deflationPoints, deflationTypes);
        }
        return rv;
    }

    /**
     * Throws ArgumentNullException for a null brush or shape. Saves the clip, brush transform and
     * graphics transform, maps the shape to device space, calls fillPaint and restores all of them
     * in finally; the brush transform is reapplied only if it changed. In default mode the current
     * Graphics2D transform is folded into the mapping and then set to identity during the fill, so
     * it is not applied twice.
     */
    void fillShape(TransformablePaint brush, Shape shape) {
        if (brush == null) {
            throw new ArgumentNullException("Value of 'brush' cannot be null");
        }
        if (shape == null) {
            throw new ArgumentNullException("Value of 'shape' cannot be null");
        }
        Shape oldClip = graphics.getAwtGraphics().getClip();
        Matrix2D oldPostTransform = brush.getTransform();
        Shape shapeAwt = ShapeConverter.toAwtShape(shape);
        Matrix2D oldTransform = graphics.getTransformR();
        graphics.getFittedMatrix();
        AffineTransform oldAwtTransform = null;
        if (graphics.hasDefaultMode()) {
            oldAwtTransform = graphics.getAwtGraphics().getTransform();
            AffineTransform size = graphics.getScaledTransform();
            if (!oldAwtTransform.isIdentity()) {
                size = (AffineTransform) size.clone();
                size.preConcatenate(oldAwtTransform);
            }
            Rectangle2D shapeBounds = shapeAwt.getBounds2D();
            int x = (int) shapeBounds.getX();
            int y = (int) shapeBounds.getY();
            boolean isRect1 = ColorMath.compareValues((float) shapeBounds.getX(), (float) x) == 0;
            boolean isRect = ColorMath.compareValues((float) shapeBounds.getY(), (float) y) == 0;
            if (size.isIdentity() && (brush instanceof PaintSource)) {
                if ((graphics.getStrokeCap() != 4) && (graphics.getStrokeCap() == 2)) {
                }
            } else if ((brush instanceof GradientBrush) && !((GradientBrush) brush).isFilled()) {
                if (!ColorMath.isUnitScale(graphics.getStrokeWidth())) {
                    float scale = (float) ColorMath.scaleByMode(1, graphics.getStrokeWidth(), 1.0);
                    GraphicsPath2 shapeX = ShapeConverter.toGraphicsPath(shapeAwt);
                    shapeX.transform(new Matrix2D(1 / scale, 0, 0, 1 / scale, 0, 0));
                    if (graphics.getTransformR().isModified()) {
                        shapeX.transform(graphics.getTransformR());
                    }
                    GraphicsPath2 shapeR = ceilPathCoords(shapeX);
                    if (graphics.getTransformR().isModified()) {
                        Matrix2D inverted = graphics.getTransformR();
                        inverted.invert();
                        shapeR.transform(inverted);
                    }
                    shapeR.transform(new Matrix2D(scale, 0, 0, scale, 0, 0));
                    shapeAwt = ShapeConverter.toAwtShape(shapeR);
                }
                // A bounds origin off the integer grid is moved to the nearest integer only when
                // the device transform is identity; for example x = 4.6 is shifted by round(4.6) −
                // 4.6 = 0.4.
                int j = 0;
                if ((shapeBounds.getX() != (float) x) || (shapeBounds.getY() != (float) y)) {
                    j = 1;
                }
                double x2 = Math.round(shapeBounds.getX()) - shapeBounds.getX();
                double y2 = Math.round(shapeBounds.getY()) - shapeBounds.getY();
                if ((j != 0) && size.isIdentity()) {
                    shapeAwt = AffineTransform.getTranslateInstance(x2 / size.getScaleX(), y2 / size.getScaleY()).createTransformedShape(shapeAwt);
                }
            }
            shapeAwt = transformShape(shapeAwt, size);
        } else {
            AffineTransform size = graphics.getScaledTransform();
            if (!size.isIdentity()) {
                shapeAwt = size.createTransformedShape(shapeAwt);
            }
            if ((brush instanceof TileSource) && (((TileSource) brush).getTileMode() == 4) && (graphics.getQuality() == 4)) {
                ((TileSource) brush).setTileMode(graphics.getQuality());
            }
        }
        // The shape already includes the Graphics2D transform, so the transform is set to identity
        // for the fill and restored afterwards.
        if (oldAwtTransform != null) {
            graphics.getAwtGraphics().setTransform(Matrix2D.IDENTITY.toAffine());
        }
        try {
            fillPaint(brush, shapeAwt);
        } finally {
            if (oldAwtTransform != null) {
                graphics.getAwtGraphics().setTransform(oldAwtTransform);
            }
            if (oldTransform != null) {
                graphics.restoreTransform(oldTransform);
            }
            graphics.getAwtGraphics().setClip(oldClip);
            if ((oldPostTransform != null) && !oldPostTransform.equals(brush.getTransform())) {
                brush.applyTransform(oldPostTransform);
            }
        }
    }

    /**
     * Replaces each point with its ceiling, keeping the types; for example (2.1, −2.9) becomes (3,
     * −2).
     */
    private GraphicsPath2 ceilPathCoords(GraphicsPath2 shapeX) {
        PointF[] points = shapeX.getPoints();
        byte[] pointTypes = shapeX.getTypes();
        for (int i = 0; i < pointTypes.length; i++) {
            points[i] = new PointF((float) Math.ceil(points[i].getX()), (float) Math.ceil(points[i].getY()));
        }
        return new GraphicsPath2(points, pointTypes);
    }

    /**
     * Quality values 0, 1 or 3 combined with stroke-cap value 4 or 2 shift the shape by (0.5, 0.5)
     * before Graphics2D.fill; every other combination fills the shape unmoved.
     */
    private void fillWithClip(Shape shape) {
        int regionType = graphics.getQuality();
        int borderLine = graphics.getStrokeCap();
        if ((regionType == 0) || (regionType == 3) || (regionType == 1)) {
            if ((borderLine == 4) || (borderLine == 2)) {
                shape = halfPixelShift.createTransformedShape(shape);
            }
        }
        graphics.getAwtGraphics().fill(shape);
    }
}
