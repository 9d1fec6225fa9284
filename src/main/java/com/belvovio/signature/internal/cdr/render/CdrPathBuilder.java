/*
 * Static helpers that turn parsed drawing objects into renderable geometry. Rectangles with corner
 * radii, knot-separated point lists and repeated polygon outlines are first written as a CdrPath
 * of move, line, quadratic and poly segments. toGraphicsPath then replays those segments into a
 * StyledPath of figures while tracking the current pen point. Transform children are folded into
 * one Matrix2 through toMatrix, and the remaining helpers copy bitmap bytes into 4-byte pixels,
 * measure path bounds and count how many characters fit in a text box.
 */
package com.belvovio.signature.internal.cdr.render;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.lib.graphics.imaging.fileformats.cdr.objects.CdrBmp;
import com.belvovio.signature.internal.lib.graphics.imaging.fileformats.cdr.objects.CdrFillTransform;
import com.belvovio.signature.internal.lib.graphics.imaging.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.lib.graphics.imaging.fileformats.cdr.objects.CdrObjectContainer;
import com.belvovio.signature.internal.lib.graphics.imaging.fileformats.cdr.objects.CdrPolygonTransform;
import com.belvovio.signature.internal.lib.graphics.imaging.fileformats.cdr.objects.CdrPpdt;
import com.belvovio.signature.internal.lib.graphics.imaging.fileformats.cdr.objects.CdrRectangle;
import com.belvovio.signature.internal.lib.graphics.imaging.fileformats.cdr.objects.CdrStyle;
import com.belvovio.signature.internal.lib.graphics.imaging.fileformats.cdr.objects.CdrTransforms;
import com.belvovio.signature.internal.lib.graphics.imaging.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.geometry2.BezierCurves;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.CdrPath;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.FileStreamHandle;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.segments.PathSegment;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.segments.PolySegment;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.segments.MoveSegment;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.segments.LineSegment2;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.segments.ClosePathSegment;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.segments.CurveSegment;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.segments.QuadSegment;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.paths.CubicPoints;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.rendering.RenderTarget;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.primitives.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.transforms.Scale2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.lib.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.lib.graphics.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Iterator;

/**
 * Has no fields, so every method works from its arguments alone.
 */
public final class CdrPathBuilder {
    /**
     * Private so the class cannot be instantiated.
     */
    private CdrPathBuilder() {

    }

    /**
     * Works row by row as read-modify-write: the existing destination row is read into dstBuffer
     * first, so only every fourth byte changes and the other three bytes of each pixel keep their
     * values when the row is written back at the same offset.
     */
    public static void transformBitmap(FileStreamHandle trgStream, CdrBmp bmp, int dstOffset) {
        int srcStart = 0;

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // Source rows can be longer than width, so the source advances by bytesPerLine while only
        // the first width bytes of each row are copied; width 3 with bytesPerLine 4 skips one byte
        // per row.
        int srcBytes = bmp.getBytesPerLine();
        // Destination rows are packed at four bytes per pixel, so the destination advances by
        // exactly width*4 per row.
        int dstBytes = width * 4;

        final int srcPos0 = srcStart;
        int dstPos0 = dstOffset;

        ByteBuffer2 srcStream = bmp.getBitmapData().getBuffer();

        byte[] srcBuffer = new byte[srcBytes];
        byte[] dstBuffer = new byte[dstBytes];

        MemoryStream msSrc = new MemoryStream(srcBuffer);
        MemoryStream msDst = new MemoryStream(dstBuffer);

        ByteBuffer2 dstStream = trgStream.getStream();

        int srcPos = srcPos0;
        int dstPos = dstPos0;

        for (int y = 0; y < height; y++) {
            msSrc.setPosition(0);
            msDst.setPosition(0);

            srcStream.read(msSrc, srcPos, srcBytes);
            dstStream.read(msDst, dstPos, dstBytes);

            // each source byte goes into the fourth byte of the matching 4-byte destination pixel
            for (int i = 0, j = 3; i < width; i++, j += 4)
                dstBuffer[j] = srcBuffer[i];

            msDst.setPosition(0);
            dstStream.write(msDst, dstPos, dstBuffer.length);

            srcPos += srcBytes;
            dstPos += dstBytes;
        }

    }

    /**
     * Looks through the object's direct children for fill-transform records and multiplies in
     * every CdrTransforms child found under them, in child order. An object that is not a
     * container, or has no such children, returns the matrix exactly as built by new Matrix2().
     */
    public static Matrix2 collectFillMatrix(CdrObject obj) {
        Matrix2 matrix = new Matrix2();
        CdrObjectContainer container = TypeHelper.tryCast(obj, CdrObjectContainer.class);
        if (container != null) {
            Iterator fills = container.getChildren().iterator();
            try {
                while (fills.hasNext()) {
                    CdrObject fill = (CdrObject) fills.next();
                    if (!TypeHelper.isInstance(fill, CdrFillTransform.class))
                        continue;
                    Iterator transforms = TypeHelper.tryCast(fill, CdrFillTransform.class).getChildren().iterator();
                    try {
                        while (transforms.hasNext()) {
                            CdrObject transform = (CdrObject) transforms.next();
                            if (!TypeHelper.isInstance(transform, CdrTransforms.class))
                                continue;
                            matrix.multiply(toMatrix(TypeHelper.tryCast(transform, CdrTransforms.class)), 1);
                        }
                    } finally {
                        // Iterators are disposed in finally blocks when they implement
                        // IDisposable, so they are released even if a conversion or multiply
                        // throws.
                        if (TypeHelper.canCast(transforms, IDisposable.class))
                            ((IDisposable) transforms).dispose();
                    }
                }
            } finally {
                if (TypeHelper.canCast(fills, IDisposable.class))
                    ((IDisposable) fills).dispose();
            }
        }
        return matrix;
    }

    /**
     * Same folding as collectFillMatrix, but over the object's own direct CdrTransforms children
     * rather than those nested in fill-transform records.
     */
    public static Matrix2 collectTransformMatrix(CdrObject obj) {
        Matrix2 matrix = new Matrix2();
        CdrObjectContainer container = TypeHelper.tryCast(obj, CdrObjectContainer.class);
        if (container != null) {
            Iterator transforms = container.getChildren().iterator();
            try {
                while (transforms.hasNext()) {
                    CdrObject transform = (CdrObject) transforms.next();
                    if (!TypeHelper.isInstance(transform, CdrTransforms.class))
                        continue;
                    matrix.multiply(toMatrix(TypeHelper.tryCast(transform, CdrTransforms.class)), 1);
                }
            } finally {
                if (TypeHelper.canCast(transforms, IDisposable.class))
                    ((IDisposable) transforms).dispose();
            }
        }
        return matrix;
    }

    /**
     * Replays segments in order against a pen position that starts at the origin; each drawing
     * segment begins at the pen and moves it to its own end. A first figure is added before the
     * loop, so the result always has at least one figure, even for no segments. Segment types
     * other than the six handled here are skipped without moving the pen.
     */
    public static StyledPath toGraphicsPath(CdrPath source) {
        StyledPath path = new StyledPath();
        PointD currentPosition = new PointD(0, 0);
        PathFigure currentFigure = new PathFigure();
        path.addFigure(currentFigure);
        List segments = source.getSegments();
        for (int i = 0, count = segments.size(); i < count; i++) {
            PathSegment segment = (PathSegment) segments.get_Item(i);
            MoveSegment moveSegment = TypeHelper.tryCast(segment, MoveSegment.class);
            // A move only relocates the pen; it does not start a new figure, so later segments
            // keep appending to the current one.
            if (moveSegment != null)
                moveSegment.getPoint().CloneTo(currentPosition);
            else {
                LineSegment2 lineSegment = TypeHelper.tryCast(segment, LineSegment2.class);
                if (lineSegment != null) {
                    currentFigure.addLine(GeometryConverter.toInternalPoint(CdrRenderHelper.toPointF(currentPosition)),
                            GeometryConverter.toInternalPoint(CdrRenderHelper.toPointF(lineSegment.getPoint())));
                    lineSegment.getPoint().CloneTo(currentPosition);
                } else {
                    PolySegment polySegment = TypeHelper.tryCast(segment, PolySegment.class);
                    if (polySegment != null) {
                        // The last converted point becomes the new pen position, so the conversion
                        // must return at least one point.
                        PointD[] dpoints = flattenPoints(polySegment.getPoints(), currentPosition, polySegment.getFlatness());
                        currentFigure.addBeziers(GeometryConverter.toInternalPointFs(CdrRenderHelper.toPointFArray(dpoints)));
                        dpoints[dpoints.length - 1].CloneTo(currentPosition);
                    } else {
                        ClosePathSegment closeSegment = TypeHelper.tryCast(segment, ClosePathSegment.class);
                        if (closeSegment != null) {
                            // A close starts a fresh figure and flags that new figure as closed;
                            // later segments go into it, and the pen stays where it was.
                            currentFigure = new PathFigure();
                            currentFigure.setClosed(true);
                            path.addFigure(currentFigure);
                        } else {
                            CurveSegment curveSegment = TypeHelper.tryCast(segment, CurveSegment.class);
                            if (curveSegment != null) {
                                currentFigure.addBeziers(GeometryConverter.toInternalPointFs(new PointF[]{
                                        CdrRenderHelper.toPointF(currentPosition),
                                        CdrRenderHelper.toPointF(curveSegment.getControlPoint1()),
                                        CdrRenderHelper.toPointF(curveSegment.getControlPoint2()),
                                        CdrRenderHelper.toPointF(curveSegment.getEndPoint())
                                }));
                                curveSegment.getEndPoint().CloneTo(currentPosition);
                            } else {
                                QuadSegment quadSegment = TypeHelper.tryCast(segment, QuadSegment.class);
                                if (quadSegment != null) {
                                    // A quadratic is stored as a three-point BezierData made of
                                    // the pen position, the control point and the end point.
                                    CubicPoints points =
                                            new CubicPoints(
                                                    GeometryConverter.toInternalPoint(CdrRenderHelper.toPointF(currentPosition)),
                                                    GeometryConverter.toInternalPoint(CdrRenderHelper.toPointF(quadSegment.getControlPoint())),
                                                    GeometryConverter.toInternalPoint(CdrRenderHelper.toPointF(quadSegment.getEndPoint())));
                                    currentFigure.addSegment(new BezierData(points));
                                    quadSegment.getEndPoint().CloneTo(currentPosition);
                                }
                            }
                        }
                    }
                }
            }
        }
        return path;
    }

    /**
     * Walks from the left edge through the corners at (0,height), (width,height), (width,0) and
     * back to (0,0), using radii R1, R2, R3 and R0 respectively. Each radius is divided by the
     * scale factors to get x and y offsets. Corner type 0 adds a quadratic whose control point is
     * the corner itself, type 1 one whose control point is the inner offset point, and type 2 a
     * straight cut. Any other type adds no corner segment.
     */
    public static StyledPath rectangleToPath(final CdrRectangle rectangle) {
        double rx = 0.0;
        double ry;
        double cx;

        CdrPath path = new CdrPath();

        // With an R0 corner the start lies partway along the left edge, and rx briefly holds that
        // y value; height -50, R0 10 and scaleY 1 give max(-10, -50) = -10, so the start is (0,
        // -10).
        if (rectangle.getR0() > 0.0) {
            rx = Math.max(-(rectangle.getR0() / rectangle.getScaleY()), rectangle.getHeight());
            path.moveTo(new PointD(0.0, rx));
        } else
            path.moveTo(new PointD(0.0, 0.0));

        if (rectangle.getR1() > 0.0) {
            rx = rectangle.getR1() / rectangle.getScaleX();
            ry = rectangle.getR1() / rectangle.getScaleY();
            if (MathUtils.abs(rx) > MathUtils.abs(rectangle.getWidth()))
                rx = rectangle.getWidth();
            // Clamps the y offset to the height: with height -50, ry 60 gives -60 < -50, so ry
            // becomes 50 and the point lands at (0, 0), while ry 10 stays and gives (0, -40).
            if (-ry < rectangle.getHeight())
                ry = -rectangle.getHeight();
            // cx is rx with the sign of the width applied.
            cx = rx * MathUtils.sign(rectangle.getWidth());
            path.lineTo(new PointD(0.0, rectangle.getHeight() + ry));
            if (rectangle.getCornerType() == 0)
                path.quadTo(new PointD(0.0, rectangle.getHeight()), new PointD(cx, rectangle.getHeight()));
            else if (rectangle.getCornerType() == 1)
                path.quadTo(new PointD(cx, rectangle.getHeight() + ry), new PointD(cx, rectangle.getHeight()));
            else if (rectangle.getCornerType() == 2)
                path.lineTo(new PointD(cx, rectangle.getHeight()));
        } else
            path.lineTo(new PointD(0.0, rectangle.getHeight()));

        if (rectangle.getR2() > 0.0) {
            rx = rectangle.getR2() / rectangle.getScaleX();
            ry = rectangle.getR2() / rectangle.getScaleY();
            if (MathUtils.abs(rx) > MathUtils.abs(rectangle.getWidth()))
                rx = rectangle.getWidth();
            if (-ry < rectangle.getHeight())
                ry = -rectangle.getHeight();

            cx = rx * MathUtils.sign(rectangle.getWidth());
            // Example: width 100, height -50, R2 10, both scales 1 and corner type 0 give cx = ry
            // = 10, a line to (90, -50), then a quadratic with control (100, -50) ending at (100,
            // -40).
            path.lineTo(new PointD(rectangle.getWidth() - cx, rectangle.getHeight()));

            if (rectangle.getCornerType() == 0)
                path.quadTo(new PointD(rectangle.getWidth(), rectangle.getHeight()), new PointD(rectangle.getWidth(), rectangle.getHeight() + ry));
            else if (rectangle.getCornerType() == 1)
                path.quadTo(new PointD(rectangle.getWidth() - cx, rectangle.getHeight() + ry), new PointD(rectangle.getWidth(), rectangle.getHeight() + ry));
            else if (rectangle.getCornerType() == 2)
                path.lineTo(new PointD(rectangle.getWidth(), rectangle.getHeight() + ry));
        } else
            path.lineTo(new PointD(rectangle.getWidth(), rectangle.getHeight()));

        if (rectangle.getR3() > 0.0) {
            rx = rectangle.getR3() / rectangle.getScaleX();
            ry = rectangle.getR3() / rectangle.getScaleY();
            if (MathUtils.abs(rx) > MathUtils.abs(rectangle.getWidth()))
                rx = rectangle.getWidth();

            // For the lower corners ry is turned into a y position rather than an offset: R3 10
            // with height -50 gives max(-10, -50) = -10.
            ry = Math.max(-ry, rectangle.getHeight());
            cx = rx * MathUtils.sign(rectangle.getWidth());

            path.lineTo(new PointD(rectangle.getWidth(), ry));
            if (rectangle.getCornerType() == 0)
                path.quadTo(new PointD(rectangle.getWidth(), 0.0), new PointD(rectangle.getWidth() - cx, 0.0));
            else if (rectangle.getCornerType() == 1)
                path.quadTo(new PointD(rectangle.getWidth() - cx, ry), new PointD(rectangle.getWidth() - cx, 0.0));
            else if (rectangle.getCornerType() == 2)
                path.lineTo(new PointD(rectangle.getWidth() - cx, 0.0));
        } else
            path.lineTo(new PointD(rectangle.getWidth(), 0.0));

        if (rectangle.getR0() > 0.0) {
            rx = rectangle.getR0() / rectangle.getScaleX();
            ry = rectangle.getR0() / rectangle.getScaleY();
            if (MathUtils.abs(rx) > MathUtils.abs(rectangle.getWidth()))
                rx = rectangle.getWidth();

            // This is the same expression used for the start point, so the last corner ends
            // exactly where the outline began.
            ry = Math.max(-ry, rectangle.getHeight());
            cx = rx * MathUtils.sign(rectangle.getWidth());

            path.lineTo(new PointD(cx, 0.0));
            if (rectangle.getCornerType() == 0)
                path.quadTo(new PointD(0.0, 0.0), new PointD(0.0, ry));
            else if (rectangle.getCornerType() == 1)
                path.quadTo(new PointD(cx, ry), new PointD(0.0, ry));
            else if (rectangle.getCornerType() == 2)
                path.lineTo(new PointD(0.0, ry));
        } else
            path.lineTo(new PointD(0.0, 0.0));

        path.closeFigure();

        return toGraphicsPath(path);
    }

    /**
     * Splits the points into runs at every index whose knot value is positive, and each run starts
     * at the previous run's last point. A run of two points becomes a line, three a quadratic, and
     * more a polyBezierTo call that receives the knot value. knotVector must be at least as long
     * as points. Returns null when either array is null or empty.
     */
    public static StyledPath ppdtToPath(CdrPpdt ppdt) {
        PointD[] points = ppdt.getPoints();
        int[] knotVector = ppdt.getKnotVector();

        if (points == null || knotVector == null || points.length == 0 || knotVector.length == 0)
            return null;

        CdrPath path = new CdrPath();
        PointD start = points[0].Clone();

        path.moveTo(start.Clone());
        List<PointD> tmp = new List<PointD>();
        tmp.addItem(start.Clone());
        for (int i = 1; i < points.length; ++i) {
            tmp.addItem(points[i].Clone());
            // Example with knots {0, 0, 1, 0, 1}: at index 2 the run [p0, p1, p2] becomes a
            // quadratic to p2 and the run restarts as [p2]; at index 4 [p2, p3, p4] becomes a
            // quadratic to p4.
            if (knotVector[i] > 0) {
                if (tmp.size() == 2) {
                    path.lineTo(tmp.get_Item(1));
                } else if (tmp.size() == 3) {
                    path.quadTo(tmp.get_Item(1), tmp.get_Item(2));
                } else {
                    path.polyBezierTo(tmp.toArray(new PointD[0]), knotVector[i]);
                }
                tmp.clear();
                tmp.addItem(points[i].Clone());
            }
        }

        // One leftover point means the final point ended a run, so this line goes to the pen's
        // current point.
        if (tmp.size() == 1)
            path.lineTo(tmp.get_Item(0));

        if (tmp.size() == 2)
            path.lineTo(tmp.get_Item(1));
        else if (tmp.size() == 3) {
            path.quadTo(tmp.get_Item(1), tmp.get_Item(2));
        } else if (tmp.size() > 3) {
            // A long run after the last positive knot has no knot value of its own and is passed 1
            // instead.
            path.polyBezierTo(tmp.toArray(new PointD[0]), 1);
        }

        path.closeFigure();
        return toGraphicsPath(path);
    }

    /**
     * Repeats the polygon rotated about the origin, then scales the whole outline by the x and y
     * radii and moves it to the transform's position. The result starts with the unrotated
     * polygon. The rotations are applied cumulatively to one working copy, and each step is added
     * as it goes. Returns null when numAngles is 0.
     */
    public static CdrPath applyPolygonTransform(CdrPolygonTransform transform, CdrPath polygon) {
        int numAngles = transform.getNumAngles();
        int nextPoint = transform.getNextPoint();

        if (numAngles == 0)
            return null;

        CdrPath path = new CdrPath();
        path.addPath(polygon);

        CdrPath polygon1 = CdrPath.copyOf(polygon);

        // One step is a full turn divided by numAngles, negated; matrix1 advances nextPoint steps
        // at once.
        float m = -360F / numAngles;

        Matrix2 matrix1 = new Matrix2();
        matrix1.rotate(m * nextPoint);

        // nextPoint 0 is tested first, so the modulo never divides by zero, and in that case only
        // the original polygon remains. Example with 6 angles and nextPoint 2: the first figure
        // holds rotations 0, -120 and -240; the working copy then turns to -300, and the second
        // figure holds -300, -60 and -180.
        if (nextPoint == 0 || numAngles % nextPoint == 0) {
            Matrix2 matrix2 = new Matrix2();
            matrix2.rotate(m);

            for (int i = 0; i < nextPoint; i++) {
                if (i != 0) {
                    polygon1.transform(matrix2);
                    path.addPath(polygon1);
                }
                for (int j = 1; j < numAngles / nextPoint; j++) {
                    polygon1.transform(matrix1);
                    path.addPath(polygon1);
                }
                path.closeFigure();
            }
        } else
            for (int i = 0; i < numAngles; i++) {
                // When nextPoint does not divide numAngles, one figure takes numAngles jumps of
                // nextPoint steps; with 5 angles and nextPoint 2 the copies sit 2, 4, 6, 8 and 10
                // steps round, so the last lands back on the original.
                polygon1.transform(matrix1);
                path.addPath(polygon1);
            }

        path.closeFigure();

        PointD pos = transform.getPosition();

        Matrix2 matrix = new Matrix2(
                (float) transform.getXRadius(),
                0,
                0,
                (float) transform.getYRadius(),
                (float) pos.getX(),
                (float) pos.getY());

        // Applied after all rotations, so those rotations stay about the origin before the radii
        // and position take effect.
        path.transform(matrix);

        return path;
    }

    /**
     * Returns RectangleF.getEmpty() for a null path. Otherwise it draws the figures into a
     * RenderTarget, takes their bounds under a 100x scale, and divides each coordinate by the same
     * 100 to return to path units.
     */
    public static RectangleF getBounds(StyledPath path) {
        if (path == null)
            return RectangleF.getEmpty();
        RenderTarget target = new RenderTarget();
        path.accept(target);
        float scale = 100;
        Scale2 matrix = new Scale2();
        matrix.scale(scale, scale);
        RectangleF2 rect2 = target.getResult().getBounds(matrix);
        return new RectangleF(rect2.getX() / scale, rect2.getY() / scale, rect2.getWidth() / scale, rect2.getHeight() / scale);
    }

    /**
     * Prepends the pen position to the poly points, narrowing each coordinate to float, and widens
     * the converted result back to PointD; the output length is whatever
     * BezierCurves.toBezierPoints returns, not points.length + 1.
     */
    private static PointD[] flattenPoints(PointD[] points, PointD first, int flatness) {
        PointF[] fpoints = new PointF[points.length + 1];

        fpoints[0] = new PointF((float) first.getX(), (float) first.getY());
        for (int i = 1; i < fpoints.length; i++) {
            fpoints[i] = new PointF((float) points[i - 1].getX(), (float) points[i - 1].getY());
        }

        fpoints = GeometryConverter.fromInternalPointFs(
                BezierCurves.toBezierPoints(GeometryConverter.toInternalPointFs(fpoints), false, flatness));
        PointD[] dpoints = new PointD[fpoints.length];
        for (int i = 0; i < fpoints.length; i++)
            dpoints[i] = new PointD(fpoints[i].getX(), fpoints[i].getY());
        return dpoints;
    }

    /**
     * Uses only the first matrix of a record. The offsets go through toPixels with y negated, a
     * zero diagonal entry becomes 1, and the off-diagonal entries are swapped and negated.
     * Example: M11 0, M22 2, M12 0.5, M21 0.25 gives (1, -0.25, -0.5, 2, tx, ty). Returns null for
     * a null record or one with no matrices.
     */
    private static Matrix2 toMatrix(CdrTransforms transforms) {
        if (transforms != null) {
            java.util.List<Matrix2> matrices = transforms.getMatrices();
            if (matrices != null && !matrices.isEmpty()) {
                Matrix2 matrix = matrices.get(0);

                float tx = CdrRenderHelper.toPixels(matrix.getOffsetX());
                float ty = -CdrRenderHelper.toPixels(matrix.getOffsetY());

                float sx = matrix.getM11() != 0 ? matrix.getM11() : 1.0F;
                float sy = matrix.getM22() != 0 ? matrix.getM22() : 1.0F;

                float shx = -matrix.getM21();
                float shy = -matrix.getM12();

                return new Matrix2(sx, shx, shy, sy, tx, ty);
            }
        }

        return null;
    }

    /**
     * Counts the leading characters that fit in a box whose far corner is boundingXY, starting
     * from position[0], and writes the reached position back into position[0]. Empty text is
     * measured as one line break, and the font size is enlarged by 1.08. Returns 0 when a single
     * line height from the start already reaches the bottom bound.
     */
    public static int measureFittingChars(String text, CdrStyle style, PointD boundingXY, PointD[] position) {
        if ("".equals(text))
            text = "\n";
        TextFont font = FontCatalog.getInstance().getFont(style.getFontName(), (float) style.getFontSize() * 1.08f, 0);
        SizeF2 size = font.measureString(text);
        final float lineHeight = size.getHeight();
        if (position[0].getY() + lineHeight >= boundingXY.getY())
            return 0;

        PointD curPt = position[0].Clone();
        // Starting inside a line (x > 0) continues it without a vertical step; starting at x 0 or
        // less places the first line one line height down.
        int line = curPt.getX() > 0 ? 0 : 1;

        double x = curPt.getX();
        int len = text.length();
        StringBuilder temp = new StringBuilder(len);
        int chars = 0;
        char ch;
        for (int i = 0; i < len; i++) {
            ch = text.charAt(i);
            temp.append(ch);
            size = font.measureString(temp.toString());
            double newX = x + size.getWidth();
            double newY = curPt.getY() + line * size.getHeight();
            // position[0] is written before the fit test, so on an early return it holds the place
            // of the character that did not fit.
            position[0].setX(newX);
            position[0].setY(newY);
            // a full line or a line break starts a new line; stop once it no longer fits vertically
            if (newX >= boundingXY.getX() || ch == '\n' || ch == '\r') {
                temp.delete(0, temp.length());
                x = 0;
                // Example: start (0, 0), line height 10, bottom 35: breaks at y 10 and 20 pass
                // because neither exceeds 25, while the break at y 30 returns the count without
                // that character.
                if (newY > boundingXY.getY() - size.getHeight())
                    return chars;
                line++;
            }

            // A character that fills the line is still counted, and the run restarts empty, so its
            // width is not carried into the next line.
            chars++;
        }

        return chars;
    }
}
