/*
 * Builds a vector path as a tree of figures holding line and cubic Bezier segments, and keeps a
 * current point where the next segment starts. Each drawing call adds a segment to the open
 * figure, opening a new figure in the path first when none is open. moveTo and closePath end the
 * open figure. Quadratic curves become cubic ones, and bounds come from visiting the path with a
 * geometry visitor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.CubicBezier;
import com.belvovio.signature.internal.foundation.rendering.LineSegment;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.GeometryPathVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.BoundingBox;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.awt.geom.Point2D;

/**
 * Path2 graphics object.
 */
public class Path2 implements Copyable, GraphicsPath2 {
    /**
     * Root of the tree; each figure opened by addNode becomes one of its children.
     */
    private ApsPath path;
    /**
     * Figure that receives new segments; null means the next segment opens a new figure.
     */
    private PathFigure subpath;
    /**
     * Current point where the next line or curve starts, (0, 0) by default.
     */
    private Point2D.Float point = new Point2D.Float();

    public Path2() {
        path = new ApsPath();
    }

    /**
     * Opens a figure only when a segment arrives, so moveTo alone adds no figure to the path.
     */
    private void addNode(ApsNode node) {
        if (subpath == null) {
            subpath = new PathFigure();
            path.addChild(subpath);
        }
        subpath.addChild(node);
    }

    /**
     * Starts at (x, y) with an empty path and no open figure.
     */
    public Path2(float x, float y) {
        this();
        point = new Point2D.Float(x, y);
    }

    /**
     * Used by copy. It takes the given path and point with no open figure, so the next segment
     * starts a new figure in the copy.
     */
    private Path2(ApsPath path, float x, float y) {
        this.path = path;
        point = new Point2D.Float(x, y);
    }

    public ApsPath getPath() {
        return path;
    }

    public void setPath(ApsPath value) {
        path = value;
    }

    //region GraphicsPath members.
    @Override
    public void transform(Matrix2 matrix) {
        if (matrix == null) {
            return;
        }
        // Segments are transformed with the matrix converted to the drawing type, while the
        // current point stays where it was.
        path.transformSegments(GraphicsUtil.toMatrix(matrix));
    }

    @Override
    public void closePath() {
        if (subpath != null) {
            // Marks the figure closed and drops it, so later segments go into a new figure.
            subpath.setClosed(true);
            subpath = null;
        }
    }

    @Override
    public GraphicsPath2 copy() {
        // Carries over the copied tree and the current point but not the open figure.
        return new Path2(path.copy(), getX(), getY());
    }

    @Override
    public void curveTo(float firstCtrlPointX, float firstCtrlPointY, float secondCtrlPointX, float secondCtrlPointY, float endPointX, float endPointY) {
        CubicBezier segment = new CubicBezier();
        segment.copyControlPoint1To(new FloatPoint(firstCtrlPointX, firstCtrlPointY));
        segment.copyControlPoint2To(new FloatPoint(secondCtrlPointX, secondCtrlPointY));
        segment.copyEndPointTo(new FloatPoint(endPointX, endPointY));
        // The start is a clone of the current point, so later changes to point leave this segment
        // as it is.
        segment.copyStartPointTo(FloatPoint.of((Point2D.Float) point.clone()));
        addNode(new BezierSegment2((CubicBezier) segment.clone()));

        // The end point becomes the current point for the next segment.
        point.x = endPointX;
        point.y = endPointY;
    }

    @Override
    public void quadTo(float ctrlPointX, float ctrlPointY, float endPointX, float endPointY) {
        // The quadratic control point is raised to the two cubic control points.
        float x = getX();
        float y = getY();
        // From (0, 0) with control (3, 3) and end (6, 0), the cubic controls are (0 + 2/3·3, 0 +
        // 2/3·3) = (2, 2) and (6 + 2/3·(3 − 6), 0 + 2/3·3) = (4, 2).
        curveTo(x + 2f / 3f * (ctrlPointX - x), y + 2f / 3f * (ctrlPointY - y),
                endPointX + 2f / 3f * (ctrlPointX - endPointX), endPointY + 2f / 3f * (ctrlPointY - endPointY), endPointX, endPointY);
    }

    @Override
    public void addLine(float fromX, float fromY, float toX, float toY) {
        // The segment runs from (fromX, fromY) to (toX, toY), which becomes the current point.
        addNode(new LineSegment(new float[]{fromX, fromY, toX, toY}));

        point.x = toX;
        point.y = toY;
    }

    /**
     * Adds three line segments from the current point through (x + width, y), (x + width, y +
     * height) and (x, y + height). No moveTo or closePath is done here.
     */
    public void addRectangle(float x, float y, float width, float height) {
        lineTo(x + width, y);
        lineTo(x + width, y + height);
        lineTo(x, y + height);
    }

    @Override
    public void moveTo(float x, float y) {
        // Moves the current point and ends an open figure, so the next segment opens a new one.
        subpath = null;
        point.x = x;
        point.y = y;
    }

    @Override
    public void lineTo(float x, float y) {
        // Starts at the current point, so successive lines chain end to end.
        addNode(new LineSegment(new float[]{getX(), getY(), x, y}));

        point.x = x;
        point.y = y;
    }

    @Override
    public void append(GraphicsPath2 source) {
        // source must be a Path2. Its top-level children are added to this path in order, and this
        // path's open figure is left as it is.
        ApsPath sourcePath = TypeConverter.<Path2>cast(source, Path2.class).getPath();
        for (int i = 0; i < sourcePath.getChildCount(); i++) {
            path.addChild(sourcePath.getChild(i));
        }

        // For an empty source, only its current point is taken over, through moveTo.
        if (sourcePath.getChildCount() == 0) {
            this.moveTo(source.getX(), source.getY());
        }
    }

    @Override
    public void setFigureMode(int mode) {
        if (path == null) {
            return;
        }
        // Passes the mode on to every figure of the path.
        for (int i = 0; i < path.getChildCount(); i++) {
            // Children that aren't figures are skipped.
            if (TypeConverter.isInstance(path.getChild(i), PathFigure.class)) {
                TypeConverter.<PathFigure>cast(path.getChild(i), PathFigure.class).setMode(mode);
            }
        }
    }

    @Override
    public int getFillMode() {
        // Only fill modes 0 and 1 are supported.
        switch (path.getFillMode()) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                // Any other fill mode stored in the path raises ArgumentOutOfRangeException2
                // instead of being returned.
                throw new ArgumentOutOfRangeException2();
        }
    }

    @Override
    public void setFillMode(int value) {
        // Values other than 0 and 1 throw before the path is touched, so the current mode stays.
        switch (value) {
            case 0:
                path.setFillMode(0);
                break;
            case 1:
                path.setFillMode(1);
                break;
            default:
                throw new ArgumentOutOfRangeException2("value");
        }
    }

    @Override
    public BoundingBox getBounds() {
        GeometryPathVisitor visitor = new GeometryPathVisitor();
        path.accept(visitor);
        Rectangle2 rect = visitor.getPath().getData().getBounds();
        // The visitor's bounding rectangle becomes a layout, with 1 as the last argument.
        return PresenterFactory.createLayoutFromBounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), 1);
    }

    @Override
    public boolean contains(float x, float y) {
        throw new NotSupportedException3();
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // True only when the path has no children; a moveTo alone leaves it empty.
        return path.getChildCount() == 0;
    }

    @Override
    public float getX() {
        return point.x;
    }

    @Override
    public float getY() {
        return point.y;
    }
    //endregion

    @Override
    public Object copyAsObject() {
        return getPath();
    }
}
