/*
 * Converts a list of path command runs, each made of a letter and numeric items, into drawing
 * calls on a ShapeGeometry3 sink. process walks the runs in order. It turns each run's items into
 * points with toPoints, then issues startFigure, lineTo, bezierTo, arcTo or closeFigure. The pen
 * position (currentPoint), the figure start (pathStart), whether a figure is open, and the fill
 * and stroke flags carry over from one command to the next. A figure is opened lazily by
 * beginFigure, using whatever fill and stroke flags are set when the first drawing command runs.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.c.a.c.a.css.MathHelper2;

class PathRenderer
{
    /**
     * Start of the current figure. 'M' sets it, beginFigure passes it to startFigure, and 'Z'
     * moves the pen back to it.
     */
    PointF2 pathStart = PointF2.empty();
    PointF2 currentPoint = PointF2.empty();
    /**
     * Set by beginFigure; only 'N' and 'Z' clear it, so a later 'M' adds to an already open figure
     * instead of starting a new one.
     */
    boolean figureOpen = false;
    private ShapeGeometry3 sink;
    /**
     * Command runs of type CharRunBuffer, kept by reference and read in index order.
     */
    private ArrayList commands;
    /**
     * Fill and stroke flags are read only when a figure opens. 'F' and 'S' clear them, and 'N' and
     * 'Z' set both back to true.
     */
    boolean fill = true;
    boolean stroke = true;

    public PathRenderer(ShapeGeometry3 shapeGeometry3, ArrayList optionHandles)
    {
        this.commands = optionHandles;
        this.sink = shapeGeometry3;
    }

    /**
     * Returns false only when an 'M' run yields no points, which happens when it has fewer than
     * two items. All other runs are drawn or ignored, and the method returns true. previousCommand
     * is read only by the 'G' case.
     */
    boolean process()
    {
        PointF2[] pointArray;
        CharRunBuffer commandRun;
        CharRunBuffer nextCommand;

        char previousCommand = '0';
        int commandIndex = 0;
        while (commandIndex < this.commands.size())
        {
            commandRun = (CharRunBuffer)this.commands.get(commandIndex);
            pointArray = this.toPoints(commandRun);
            char command = commandRun.symbol;
            // a following 'G' arc at 270 degrees moves the points right of the current point back by its width
            if (commandIndex < this.commands.size() - 1)
            {
                nextCommand = (CharRunBuffer)this.commands.get(commandIndex + 1);
                if (nextCommand.symbol == 'G')
                {
                    float angle;
                    PointF2[] nextPoints = this.toPoints(nextCommand);
                    for (int i = 0; i < pointArray.length; ++i)
                    {
                        angle = nextPoints[1].getX();
                        if (angle < 0.0f)
                        {
                            angle += 360.0f;
                        }
                        // Only an angle of exactly 270 passes this test. For example, a next arc
                        // angle of -90 becomes 270, so a point at x 50 with the pen at x 20 and an
                        // arc width of 10 is moved to x 40.
                        if (angle == 0.0f || angle == 90.0f || angle == 180.0f || angle != 270.0f || !(pointArray[i].getX() > this.currentPoint.getX()))
                            continue;
                        pointArray[i].setX(pointArray[i].getX() - nextPoints[0].getX());
                    }
                }
            }
            switch (command)
            {
                case 'F': {
                    // This affects only a figure that opens later; a figure that is already open
                    // keeps its flags.
                    this.fill = false;
                    break;
                }
                case 'S': {
                    this.stroke = false;
                    break;
                }
                // Marks the figure as ended without calling closeFigure, so the next drawing
                // command opens a new figure at pathStart.
                case 'N': {
                    this.stroke = true;
                    this.fill = true;
                    this.figureOpen = false;
                    break;
                }
                case 'M': {
                    if (pointArray.length == 0)
                    {
                        return false;
                    }
                    // The first point becomes the figure start, and each further point is joined
                    // with a straight line.
                    this.pathStart = pointArray[0];
                    this.beginFigure();
                    for (int i = 1; i < pointArray.length; ++i)
                    {
                        this.sink.lineTo(pointArray[i]);
                    }
                    this.currentPoint = pointArray[pointArray.length - 1];
                    break;
                }
                case 'L': {
                    this.beginFigure();
                    PointF2[] npointArray = pointArray;
                    int count = npointArray.length;
                    int i = 0;
                    while (i < count)
                    {
                        PointF2 pt = npointArray[i];
                        this.sink.lineTo(pt);
                        this.currentPoint = pt;
                        ++i;
                    }
                    break;
                }
                case 'C': {
                    this.beginFigure();
                    // Points are taken in threes: two control points and an end point. toPoints
                    // returns an empty array when the count is not a multiple of three, so nothing
                    // is drawn in that case.
                    for (int i = 0; i + 2 < pointArray.length; i += 3)
                    {
                        this.sink.bezierTo(pointArray[i], pointArray[i + 1], pointArray[i + 2]);
                        this.currentPoint = pointArray[i + 2];
                    }
                    break;
                }
                case 'G': {
                    // Expects at least two points: the first holds the half-width and half-height,
                    // the second the start angle and the sweep in degrees.
                    this.beginFigure();
                    float arcStart = pointArray[1].getX();
                    float arcSweep = pointArray[1].getY();
                    MathHelper2.toRadians(arcStart);
                    PointF2 end = new PointF2(this.currentPoint.getX(), this.currentPoint.getY());
                    PointF2 start = new PointF2(this.currentPoint.getX(), this.currentPoint.getY());
                    float width = pointArray[0].getX();
                    float height = pointArray[0].getY();
                    // The arc endpoints are derived from the pen position at each quarter angle.
                    // For example, with the pen at (100,50), width 10, height 20 and start 180,
                    // the start is (100,30), the end is (110,30) and the pen moves to the end. Any
                    // other angle leaves both points and the pen where they were.
                    if (arcStart < 0.0f)
                    {
                        arcStart += 360.0f;
                    }
                    if (arcStart == 0.0f)
                    {
                        start.setX(start.getX() - 2.0f * width);
                        start.setY(start.getY() - height);
                        end.setX(end.getX() - 2.0f * width);
                        end.setY(end.getY() + height);
                        this.currentPoint = end;
                    }
                    else if (arcStart == 90.0f)
                    {
                        end.setY(end.getY() - height);
                        start.setX(start.getX() - width);
                        start.setY(start.getY() - 2.0f * height);
                        this.currentPoint = start;
                    }
                    else if (arcStart == 180.0f)
                    {
                        start.setY(start.getY() - height);
                        end.setX(end.getX() + width);
                        end.setY(end.getY() - height);
                        this.currentPoint = end;
                    }
                    else if (arcStart == 270.0f)
                    {
                        end.setX(end.getX() + 2.0f * width);
                        end.setY(end.getY() + height);
                        this.currentPoint = end;
                    }
                    // The ellipse box passed to the sink is twice the given width and height.
                    this.sink.arcTo(start, end, new SizeF3(2.0f * width, 2.0f * height), arcStart, arcSweep);
                    // Directly after a move, the figure start is reset to the arc's new pen
                    // position, so a later 'Z' returns the pen to it.
                    if (previousCommand == 'M')
                    {
                        this.pathStart.setX(this.currentPoint.getX());
                        this.pathStart.setY(this.currentPoint.getY());
                        break;
                    }
                    break;
                }
                case 'A':
                case 'B':
                case 'V':
                case 'W': {
                    float sweepAngle;
                    float startAngle;
                    // 'A' and 'W' first draw a line to the arc's start on the ellipse; 'V' and 'W'
                    // sweep the other way.
                    boolean newFigure = command == 'A' || command == 'W';
                    boolean anticlockwise = command == 'V' || command == 'W';
                    this.beginFigure();
                    // Points are taken in fours: two opposite corners of the ellipse box, then a
                    // point on the start ray and a point on the end ray, each measured from the
                    // centre.
                    for (int i = 0; i + 3 < pointArray.length; i += 4)
                    {
                        PointF2 corner0 = pointArray[i];
                        PointF2 corner1 = pointArray[i + 1];
                        PointF2 startPt = pointArray[i + 2];
                        PointF2 endPt = pointArray[i + 3];
                        RectangleF2 bounds = this.boundsOf(corner0, corner1);
                        float radiusX = bounds.getWidth() / 2.0f;
                        float radiusY = bounds.getHeight() / 2.0f;
                        PointF2 centre = new PointF2(bounds.getLeft() + radiusX, bounds.getTop() + radiusY);
                        float startStartAngle = this.angleOf(new PointF2(startPt.getX() - centre.getX(), startPt.getY() - centre.getY()));
                        float endStartAngle = this.angleOf(new PointF2(endPt.getX() - centre.getX(), endPt.getY() - centre.getY()));
                        float sweepAngle2 = this.radianSweep(startStartAngle, endStartAngle, anticlockwise);
                        // Since angleOf returns 2π minus the direction, cos and sin(2π minus the
                        // angle) give the direction's own cosine and sine. This places the start
                        // ray point onto the ellipse: centre plus (radiusX·cosθ, radiusY·sinθ).
                        PointF2 newStartPt = new PointF2(centre.getX() + radiusX * (float)Math.cos(startStartAngle), centre.getY() + radiusY * (float)Math.sin(6.2831853071795862 - startStartAngle));
                        if (newFigure)
                        {
                            this.sink.lineTo(newStartPt);
                        }
                        // Both angles are converted to degrees with their sign flipped before
                        // being passed to arcTo.
                        startAngle = - (float) MathHelper2.toDegrees(startStartAngle);
                        sweepAngle = - (float) MathHelper2.toDegrees(sweepAngle2);
                        this.sink.arcTo(corner0, endPt, bounds.getSize(), startAngle, sweepAngle);
                        // The pen is moved to the end ray point as given, not to its projection
                        // onto the ellipse.
                        this.currentPoint = endPt;
                    }
                    break;
                }
                case 'T':
                case 'U': {
                    boolean newFigure = command == 'T';
                    this.beginFigure();
                    // Points are taken in threes: the centre, the x and y radii, and the start and
                    // end angles in degrees.
                    for (int i = 0; i + 2 < pointArray.length; i += 3)
                    {
                        PointF2 centre = pointArray[i];
                        PointF2 radii = pointArray[i + 1];
                        PointF2 startEndAngle = pointArray[i + 2];
                        // Offset from the centre to the arc start on the ellipse, also passed to
                        // arcTo as the size argument.
                        SizeF3 startCorner = new SizeF3(radii.getX() * (float)Math.cos(Math.toRadians(startEndAngle.getX())), radii.getY() * (float)Math.sin(Math.toRadians(startEndAngle.getX())));
                        PointF2 startPt = new PointF2(centre.getX() + startCorner.getWidth(), centre.getY() + startCorner.getHeight());
                        // The sweep is measured forward from the start angle. For example, start
                        // 300 and end 60 give 360 - 240 = 120.
                        float eAngle = this.degreeSweep(startEndAngle.getX(), startEndAngle.getY(), false);
                        if (newFigure)
                        {
                            this.sink.lineTo(startPt);
                        }
                        this.sink.arcTo(startPt, centre, startCorner, startEndAngle.getX(), eAngle);
                        // The pen is left at the centre, not at the arc's end.
                        this.currentPoint = centre;
                    }
                    break;
                }
                case 'X': {
                    // 'X' alternates quarter arcs, starting with a vertical one; 'Y' does the same
                    // starting with a horizontal one. Each point is the arc's end, and the box
                    // size is twice the absolute x and y offsets from the pen.
                    boolean vertical = true;
                    this.beginFigure();
                    for (PointF2 pt : pointArray)
                    {
                        float h0 = pt.getX() - this.currentPoint.getX();
                        float v0 = pt.getY() - this.currentPoint.getY();
                        float start = -(vertical ? v0 > 0.0f ? 90 : 270 : h0 < 0.0f ? 0 : 180);
                        float end = -(vertical ? h0 * v0 < 0.0f ? 90 : -90 : h0 * v0 > 0.0f ? 90 : -90);
                        SizeF3 corner = new SizeF3(2.0f * Math.abs(h0), 2.0f * Math.abs(v0));
                        // For 'X' the start point takes its y from the figure start rather than
                        // from the pen.
                        PointF2 startPt = new PointF2(this.currentPoint.getX(), this.pathStart.getY());
                        new PointF2(this.currentPoint.getX(), this.pathStart.getY());
                        // Negative start angles are moved into 0–360. A horizontal step with a
                        // negative x offset gives 0, and with a non-negative one gives 180. A
                        // vertical step gives 270 when y grows and 90 otherwise.
                        if (start < 0.0f)
                        {
                            start += 360.0f;
                        }
                        if (start == 0.0f)
                        {
                            startPt.setX(startPt.getX() - corner.getWidth());
                            startPt.setY(startPt.getY() - corner.getHeight() / 2.0f);
                        }
                        else if (start == 90.0f)
                        {
                            startPt.setX(startPt.getX() - corner.getWidth() / 2.0f);
                            startPt.setY(startPt.getY() - corner.getHeight());
                        }
                        else if (start == 180.0f)
                        {
                            startPt.setY(startPt.getY() - corner.getHeight() / 2.0f);
                        }
                        else if (start == 270.0f)
                        {
                            startPt.setX(startPt.getX() - corner.getWidth() / 2.0f);
                        }
                        this.sink.arcTo(startPt, pt, corner, start, end);
                        this.currentPoint = pt;
                        // The direction flips after each point, so successive arcs alternate
                        // between vertical and horizontal.
                        vertical = !vertical;
                    }
                    break;
                }
                case 'Y': {
                    boolean vertical = false;
                    this.beginFigure();
                    for (PointF2 pt : pointArray)
                    {
                        float h0 = pt.getX() - this.currentPoint.getX();
                        float v0 = pt.getY() - this.currentPoint.getY();
                        // Example: pen at (0,0), point (10,5), horizontal step. The start is -180,
                        // which becomes 180, and the end is -90 because 10·5 > 0. The box is 20 by
                        // 10, the start point becomes (0,-5), and the next step is vertical.
                        int start = -(vertical ? v0 > 0.0f ? 90 : 270 : h0 < 0.0f ? 0 : 180);
                        int end = -(vertical ? h0 * v0 < 0.0f ? 90 : -90 : h0 * v0 > 0.0f ? 90 : -90);
                        SizeF3 corner = new SizeF3(2.0f * Math.abs(h0), 2.0f * Math.abs(v0));
                        PointF2 startPt = new PointF2(this.currentPoint.getX(), this.currentPoint.getY());
                        if (start < 0)
                        {
                            start += 360;
                        }
                        if (start == 0)
                        {
                            startPt.setX(startPt.getX() - corner.getWidth());
                            startPt.setY(startPt.getY() - corner.getHeight() / 2.0f);
                        }
                        else if (start == 90)
                        {
                            startPt.setX(startPt.getX() - corner.getWidth() / 2.0f);
                            startPt.setY(startPt.getY() - corner.getHeight());
                        }
                        else if (start == 180)
                        {
                            startPt.setY(startPt.getY() - corner.getHeight() / 2.0f);
                        }
                        else if (start == 270)
                        {
                            startPt.setX(startPt.getX() - corner.getWidth() / 2.0f);
                        }
                        this.sink.arcTo(startPt, pt, corner, start, end);
                        this.currentPoint = pt;
                        vertical = !vertical;
                    }
                    break;
                }
                // Closes the sink's figure, restores both flags, and moves the pen back to the
                // figure start so a following relative command measures from there.
                case 'Z': {
                    this.sink.closeFigure();
                    this.stroke = true;
                    this.fill = true;
                    this.figureOpen = false;
                    this.currentPoint = this.pathStart;
                }
            }
            previousCommand = command;
            ++commandIndex;
        }
        return true;
    }

    /**
     * Opens a figure at most once until 'N' or 'Z' clears figureOpen. Every drawing command calls
     * this first.
     */
    private void beginFigure()
    {
        if (!this.figureOpen)
        {
            this.sink.startFigure(this.pathStart, this.fill, this.stroke);
            this.figureOpen = true;
        }
    }

    /**
     * Changes the rectangle in place so that its width and height are non-negative. For example, x
     * 10 with width -4 becomes x 6 with width 4.
     */
    private RectangleF2 normalizeBounds(RectangleF2 rect)
    {
        float left = rect.getLeft();
        float top = rect.getTop();
        float right = rect.getRight();
        float bottom = rect.getBottom();
        if (right < left)
        {
            rect.setWidth(Math.abs(rect.getWidth()));
            rect.setX(right);
        }
        if (bottom < top)
        {
            rect.setHeight(Math.abs(rect.getHeight()));
            rect.setY(bottom);
        }
        return rect;
    }

    /**
     * Pairs the items into points, ignoring an odd last item. Returns an empty array when the
     * point count is not a whole number of groups: 2 for 'Q', 3 for 'C', 'T' and 'U', 4 for 'A',
     * 'B', 'V' and 'W', and 1 for any other letter. For example, a 'C' run with 8 items gives 4
     * points, which is not a multiple of 3, so it is rejected.
     */
    private PointF2[] toPoints(CharRunBuffer charRun)
    {
        ArrayList items = new ArrayList();
        ArrayList optionHandles = charRun.items;
        int size = optionHandles.size();
        for (int i = 0; i < size - 1; i += 2)
        {
            PointF2 pt = new PointF2();
            pt.setX(((MeasuredItem) optionHandles.get(i)).measure());
            pt.setY(((MeasuredItem) optionHandles.get(i + 1)).measure());
            items.add(pt);
        }
        int number = 1;
        char command = charRun.symbol;
        if (command == 'Q')
        {
            number = 2;
        }
        else if (command == 'C' || command == 'T' || command == 'U')
        {
            number = 3;
        }
        else if (command == 'A' || command == 'B' || command == 'W' || command == 'V')
        {
            number = 4;
        }
        if (items.size() % number != 0)
        {
            return new PointF2[0];
        }
        return ShapeGeometry3.toGeometryArray(items);
    }

    /**
     * With rotation false, a start past the end wraps forward: start 3π/2 and end π/2 give 2π - π
     * = π. With rotation true and the end past the start, the sweep is made negative by
     * subtracting 2π.
     */
    private float radianSweep(float startAngle, float endAngle, boolean rotation)
    {
        float sweep = endAngle - startAngle;
        if (rotation)
        {
            if (endAngle > startAngle)
            {
                sweep = endAngle - startAngle - 6.28318548f;
            }
        }
        else if (startAngle > endAngle)
        {
            sweep = 6.28318548f - (startAngle - endAngle);
        }
        return sweep;
    }

    /**
     * The first corner sets the origin and the difference to the second sets the size;
     * normalizeBounds then makes the size positive.
     */
    private RectangleF2 boundsOf(PointF2 corner1, PointF2 corner2)
    {
        return normalizeBounds(new RectangleF2(corner1, new SizeF3(corner2.getX() - corner1.getX(), corner2.getY() - corner1.getY())));
    }

    /**
     * Flips the atan2 direction into the range above 0 and up to 2π. (0,1) gives 3π/2, and (1,0)
     * gives 2π rather than 0.
     */
    private float angleOf(PointF2 pt)
    {
        double angle = Math.atan2(pt.getY(), pt.getX());
        if (angle < 0.0)
        {
            angle += 6.2831853071795862;
        }
        return (float)(6.2831853071795862 - angle);
    }

    /**
     * Works like radianSweep, with 360 degrees in place of 2π; it is called here only with
     * rotation false.
     */
    private float degreeSweep(float startAngle, float endAngle, boolean rotation)
    {
        float sweep = endAngle - startAngle;
        if (rotation)
        {
            if (endAngle > startAngle)
            {
                sweep = endAngle - startAngle - 360.0f;
            }
        }
        else if (startAngle > endAngle)
        {
            sweep = 360.0f - (startAngle - endAngle);
        }
        return sweep;
    }
}
