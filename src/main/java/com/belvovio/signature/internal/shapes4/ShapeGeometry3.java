package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.sheets.engine.core.platform.system.drawing.geometry.ArcTransform;
import com.belvovio.signature.internal.sheets.engine.core.platform.system.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;

/**
 * Geometry definition whose path is parsed lazily into a PathContainer and then turned into a
 * GraphicsPath2 fitted to a target rectangle.
 */
class ShapeGeometry3
{    protected PathContainer cachedPath;
    private PathBuilder cache = null;
    boolean flipX = false;
    boolean flipY = false;
    RectangleF2 bounds = RectangleF2.empty();
    ArcTransform transform;
    Shape shape;
    int segmentIndex;
    int pointIndex;
    int startIndex;
    int endIndex;
    float rotation = (float)0;
    FillStyle fill;

    boolean isVisible() {
        return this.visible;
    }

    boolean isEmpty() {
        return false;
    }

    /**
     * Cache builder used to collect path data.
     *
     * @return Cache
     */
    protected PathBuilder getCache() {
        // Created on first use, so getCache never returns null.
        if (cache == null) {
            cache = new PathBuilder();
        }
        return cache;
    }

    protected String title;

    /**
     * Sets the title of this geometry definition.
     *
     * @param value Title of this geometry definition.
     */
    public void setTitle(String value) {
        this.title = value;
    }

    protected boolean visible;

    /**
     * Path items collection, built lazily on first access.
     *
     * @return Path items collection.
     */
    public PathContainer getPath() {
        // The parsed path is kept and reused until setText clears it.
        if (cachedPath == null) {
            // Reset first so a rebuild does not carry over data collected by an earlier parse.
            getCache().reset();
            cachedPath = new PathContainer();
            // The parser is given this instance, and its output is read back from the cache
            // builder below.
            new SvgPathParser(this).parse();
            // If parsing produced no stream, the container stays empty but non-null, so later
            // calls do not parse again.
            if (getCache().getStream() != null) {
                cachedPath.append(getCache().getStream());
            }
        }
        return cachedPath;
    }

    protected String text;

    /**
     * Text which is drawn as a portion of this geometry element.
     *
     * @return Text which is drawn as a portion of this geometry element.
     */
    public String getText() {
        return text;
    }

    public void setText(String value) {
        text = value;
        // Dropping the cached path makes the next getPath call rebuild it.
        cachedPath = null;
    }

    public ShapeGeometry3() {
    }

    /// Builds a GraphicsPath object fitted to the specified target bounds.
    public GraphicsPath2 buildGeometry(RectangleF2 target, boolean skipHidden, boolean skipLocked)
    {
        // One path collects every figure; each figure starts at its style point and ends closed
        // only when isDirty is set.
        GraphicsPath2 xgpath = new GraphicsPath2();
        for (CellFormat impln : (Iterable<CellFormat>) getPath())
        {
            if ((skipHidden && !impln.isHidden()) || (skipLocked && !impln.isLocked()))
            {
                continue;
            }
            PointF2 start = impln.getStyle();
            // Current pen position that each segment continues from and updates.
            PointF2 prev = new PointF2(start.getX(), start.getY());
            // Start drawing new figure
            xgpath.startFigure();
            for (BaseChartElement elem : (Iterable<BaseChartElement>) impln.getBorder())
            {
                if (elem instanceof FormatHolder)
                {
                    PointF2 pt = ((FormatHolder)elem).getFormat();
                    // Add a line to GraphicsPath
                    xgpath.addLine(prev, pt);
                    prev = pt;
                }
                else if (elem instanceof PathSegment)
                {
                    PathSegment line = (PathSegment)elem;
                    PointF2 pt = line.getPoint();
                    SizeF3 size = line.getSize();
                    // An arc is added only when both dimensions are positive; with a zero or
                    // negative size nothing is drawn and the pen position does not move.
                    if (size.getWidth() > (float)0 && size.getHeight() > (float)0)
                    {
                        // Add arc
                        xgpath.addArc(new RectangleF2(pt, size), line.isLargeArc(), line.isSweep());

                        prev = line.getEnd();
                        continue;
                    }
                }
                else if (elem instanceof OperandHolder)
                {
                    OperandHolder points = (OperandHolder)elem;
                    PointF2 c1 = points.getLeftOperand();
                    PointF2 c2 = points.getRightOperand();
                    PointF2 end = points.getThirdOperand();
                    // Add bezier curve
                    xgpath.addCurve(prev, c1, c2, end);
                    prev = end;
                }
                else if (elem instanceof ItemArrayHolder)
                {
                    ItemArrayHolder line = (ItemArrayHolder)elem;
                    for (PointF2 pt : line.getItems())
                    {
                        // Add a line
                        xgpath.addLine(prev, pt);
                        prev = pt;
                    }
                }
                else if (elem instanceof ItemHolder)
                {
                    ItemHolder line = (ItemHolder)elem;
                    // One slot longer than the items, so the polyline begins at the current
                    // position; for example, 3 items give 4 points, and the pen ends on the last
                    // item. With no items, the polyline gets only the current point.
                    PointF2[] lastPoints = new PointF2[line.getItems().length + 1];
                    lastPoints[0] = prev;
                    for (int i = 0; i < line.getItems().length; i++)
                    {
                        prev = line.getItems()[i];
                        lastPoints[i + 1] = prev;
                    }
                    // Add a polyline
                    xgpath.addPolyline(lastPoints);
                }
                else if (elem instanceof PointHolder)
                {
                    // A move adds no geometry and only sets the start of the next segment.
                    PointHolder point = (PointHolder)elem;
                    PointF2 pt = point.getPoint();
                    // Move to new point
                    prev = pt;
                }
                else if (elem instanceof PointArrayHolder)
                {
                    PointArrayHolder arc = (PointArrayHolder)elem;
                    PointF2[] points = arc.getPoints();
                    // Only the last point becomes the new position; an empty array throws
                    // ArrayIndexOutOfBoundsException.
                    prev = points[points.length - 1];
                }
            }
            if ((impln.isDirty()))
            {
                xgpath.closeFigure();
            }
        }
            BoundsFactory.getBounds(xgpath);
            // This block runs once after the figure loop, so it acts on the whole path built from
            // all figures.
            ArcTransform offsetTransform = new ArcTransform();
            ArcTransform transform = new ArcTransform();
            //Flip around the center
            float cx = target.getX() + target.getWidth() / 2;
            float cy = target.getY() + target.getHeight() / 2;
            transform.translate(cx, cy);
            transform.scale(this.flipX ? -1 : 1, this.flipY ? -1 : 1);
            transform.translate(-cx, -cy);
            // With a shape transform, the path is not scaled to the target. It is only shifted so
            // its bounds' top-left corner lands on the target's top-left corner.
            if (this.transform != null)
            {
                transform.multiply(this.transform);
                xgpath.transform(transform);
                //Move the transformed path to the target position
                RectangleF2 transformedBounds = BoundsFactory.getBounds(xgpath);
                offsetTransform.translate(target.getX() - transformedBounds.getX(), target.getY() - transformedBounds.getY());
                xgpath.transform(offsetTransform);
            }
            else
            {
                // Without a shape transform, the path is scaled by target size over path-bounds
                // size and then shifted by the target origin; for example, bounds width 50 and
                // target width 100 give a scale of 2.
                RectangleF2 transformedBounds = BoundsFactory.getBounds(xgpath);
                transform.multiply(offsetTransform);
                transform.scale(target.getWidth() / transformedBounds.getWidth(), target.getHeight() / transformedBounds.getHeight());
                xgpath.transform(transform);
                offsetTransform.translate(target.getX(), target.getY());
                xgpath.transform(offsetTransform);
            }
        return xgpath;
    }

    /// <summary>
    /// Converts to array collection.
    /// </summary>
    /// <param name="items">The vertices list.</param>
    static PointF2[] toGeometryArray(ArrayList items)
    {
        // Every element must be a PointF2, or a ClassCastException is thrown; an empty list gives
        // an empty array.
        PointF2[] pts = new PointF2[items.size()];
        for (int i = 0; i < pts.length; i++)
        {
            pts[i] = (PointF2)items.get(i);
        }
        return pts;
    }

    /**
     Adds the segment.

     @param startPoint The start point.
     @param isClockwise Whether clockwised.
     @param isLargeArc Whether large arc.
     */
    public void addSegment(PointF2 startPoint, boolean isClockwise, boolean isLargeArc) {
        getCache().beginPath(startPoint, isClockwise, isLargeArc);
    }

    /**
     * Closes the figure.
     */
    public void closeFigure() {
        getCache().markDirty();
    }

    /**
     * Moves to.
     *
     * @param point The point to move to.
     */
    public void moveTo(PointF2 point) {
        getCache().addPoint(point);
    }

    /**
     * Draws line from the current position to the specified endPoint.
     *
     * @param prevPoint The previous point.
     * @param endPoint  The end point.
     */
    public void lineTo(PointF2 prevPoint, PointF2 endPoint) {
        getCache().addPointPair(prevPoint, endPoint);
    }

    /**
     * Creates cubic bezier between previous point and endPoint.
     *
     * @param firstPoint  The first point.
     * @param secondPoint The second point.
     * @param endPoint    The End point.
     */
    public void cubicTo(PointF2 firstPoint, PointF2 secondPoint, PointF2 endPoint) {
        getCache().addPointTriple(firstPoint, secondPoint, endPoint);
    }

    /**
     * Creates arc from previous location.
     *
     * @param startPoint  Start point of the arc.
     * @param endPoint    End point of the arc.
     * @param cornerRatio Corner ratio.
     * @param sweepAngle  Sweep angle.
     * @param startAngle  Start angle.
     */
    public void arcTo(PointF2 startPoint, PointF2 endPoint, SizeF3 cornerRatio, float sweepAngle, float startAngle) {
        getCache().addArcSegment(startPoint, endPoint, cornerRatio, sweepAngle, startAngle);
    }
}
