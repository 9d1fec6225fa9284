/*
 * Routes a callout leader line: tryRoute chooses the closest pair between start candidates lying
 * outside a data point box and end candidates, then snaps or bends the end toward the box and
 * stores the polyline in points. draw passes those points through ShapeGeometry.offsetPoint with
 * the element's absolute position and renders them via LineRenderer with the series' default data
 * label line, so a successful route must come before draw. Visibility follows the closed flag.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class CalloutRouter extends ChartElement3
{
    /**
     * Polyline of the latest route in element-relative coordinates; cleared at the start of every
     * tryRoute, so a failed route leaves it empty.
     */
    private final List<PointF2> points;
    private final ChartElementParent owner;

    @Override
    public boolean isVisible()
    {
        return isClosed();
    }

    public final boolean isClosed()
    {
        return this.closed;
    }

    private boolean closed;

    public final void setClosed(boolean value)
    {
        this.closed = value;
    }

    @Override
    public int getPriority()
    {
        return 4;
    }

    public CalloutRouter(ChartElementParent chartElement)
    {
        owner = chartElement;
        points = new List<PointF2>();
    }

    /**
     * Uses the offset attachment mode (useMinDelta false) and reports only whether a pair was
     * found; the route itself is kept in points for draw.
     */
    public final boolean route(RectangleF2 anchor, PointF2[] displayPosition, PointF2[] cornerPosition)
    {
        PointF2 Pt1 = new PointF2();
        PointF2 Pt2 = new PointF2();
        PointF2[] refTmp0 = new PointF2[]{Pt1};
        PointF2[] refTmp1 = new PointF2[]{Pt2};
        boolean result = tryRoute(anchor.getRect(), displayPosition, cornerPosition, false, refTmp0,
                refTmp1);
        // Copies back from the array slots rather than relying on the locals, because tryRoute may
        // replace endPosition[0] with a new object.
        refTmp0[0].copyTo(Pt1);
        refTmp1[0].copyTo(Pt2);
        return result;
    }

    private PointF2 lastPoint = new PointF2();
    private PointF2 nextPoint = new PointF2();

    /**
     * startPosition and endPosition are one-element out parameters reset to PointF2.DEFAULTS; they
     * stay there and false is returned when no pair qualifies.
     */
    public final boolean tryRoute(RectangleF2 dataPoint, PointF2[] pts1, PointF2[] pts2,
                                  boolean useMinDelta, PointF2[] startPosition, PointF2[] endPosition)
    {

        points.clear();
        PointF2.DEFAULTS.copyTo(startPosition[0]);
        PointF2.DEFAULTS.copyTo(endPosition[0]);

        double minDist = Double.MAX_VALUE;
        RotatedBox dataPointBox = new RotatedBox(dataPoint.getRect());

        for (PointF2 pt1 : pts1)
        {
            // search the pair of points outside the box that are closest to each other
            if (!dataPointBox.containsPoint(pt1.copy()))
            {
                for (PointF2 pt2 : pts2)
                {
                    float deltaX = pt2.getX() - pt1.getX();
                    float deltaY = pt2.getY() - pt1.getY();
                    double dist = MathUtil.sqrt(deltaX * deltaX + deltaY * deltaY);
                    // Strict comparison keeps the first pair found when distances tie; pts2 points
                    // are paired whether or not they fall inside the box.
                    if (minDist > dist)
                    {
                        minDist = dist;
                        pt2.copyTo(endPosition[0]);
                        pt1.copyTo(startPosition[0]);
                    }
                }
            }
        }

        // A chosen pair sitting exactly at the default coordinates is indistinguishable from no
        // match and is treated as a failure.
        if (PointF2.notEquals(endPosition[0], PointF2.DEFAULTS)
                && PointF2.notEquals(startPosition[0], PointF2.DEFAULTS))
        {
            points.addItem(startPosition[0].copy());

            float delta = 4;
            // try to attach the start point to the data point box
            PointF2 boxCenter = new PointF2();
            boolean isOut;
            // useMinDelta snaps the end directly above or below the start on the box edge;
            // otherwise a 4-unit x margin applies and the end snaps to the middle of the top or
            // bottom edge.
            if (useMinDelta)
            {
                PointF2[] refTmp2 = new PointF2[]{boxCenter};
                isOut = tryAttachOnX(startPosition[0].copy(), dataPointBox.toRect().getRect(),
                        refTmp2);
                refTmp2[0].copyTo(boxCenter);
            }
            else
            {
                PointF2[] refTmp3 = new PointF2[]{boxCenter};
                isOut = tryAttachWithOffset(startPosition[0].copy(), dataPointBox.toRect().getRect(),
                        delta, refTmp3);
                refTmp3[0].copyTo(boxCenter);
            }
            if (isOut)
            {
                boxCenter.copyTo(endPosition[0]);
                points.addItem(endPosition[0].copy());
            }
            // add point on the box edge if it is too far from the callout point
            else if (MathUtil.abs(dataPointBox.getCenter().getX() - endPosition[0].getX()) > delta)
            {
                // Offsets the end 4 units away from the box centre along x and keeps the original
                // end as the last point, e.g. centre x 100 and end (50, 30) gives delta -4 and
                // points start, (46, 30), (50, 30).
                if (dataPointBox.getCenter().getX() - endPosition[0].getX() > 0)
                {
                    delta *= -1;
                }
                PointF2 tempPt2 = endPosition[0].copy();
                endPosition[0] = new PointF2(endPosition[0].getX() + delta, endPosition[0].getY());

                points.addItem(endPosition[0].copy());
                points.addItem(tempPt2.copy());
            }
            else
            {
                points.addItem(endPosition[0].copy());
            }

            startPosition[0].copyTo(lastPoint);
            endPosition[0].copyTo(nextPoint);
            return true;
        }
        return false;
    }

    private static boolean tryAttachOnX(PointF2 point1, RectangleF2 facetBox, PointF2[] destinationPoint)
    {
        // Check if (x, y) is inside area of data point box projected on X axis
        PointF2.DEFAULTS.copyTo(destinationPoint[0]);
        // Both x bounds are inclusive; a start with y equal to the top goes to the bottom edge,
        // because only y strictly above the top selects the top.
        if (point1.getX() >= facetBox.getLeft() && point1.getX() <= facetBox.getRight())
        {
            // return point on upper or lower border of data point box projected on X
            if (point1.getY() < facetBox.getTop())
            {
                destinationPoint[0] = new PointF2(point1.getX(), facetBox.getTop());
            }
            else
            {
                destinationPoint[0] = new PointF2(point1.getX(), facetBox.getBottom());
            }

            return true;
        }
        return false;
    }

    private static boolean tryAttachWithOffset(PointF2 point1, RectangleF2 facetBox, float em,
                                               PointF2[] destinationPoint)
    {
        // Check if (x, y) is inside area of data point box projected on X axis with some margin
        PointF2.DEFAULTS.copyTo(destinationPoint[0]);
        // Example: a box spanning x 10 to 30 with em 4 accepts start x from 6 to 34, and the end
        // lands at x 20.
        float left = facetBox.getLeft() - em;
        float right = facetBox.getRight() + em;
        if (point1.getX() >= left && point1.getX() <= right)
        {
            float x = facetBox.getX() + facetBox.getWidth() / 2;
            // return the middle point of the upper or lower border of data point box
            if (point1.getY() < facetBox.getTop())
            {
                destinationPoint[0] = new PointF2(x, facetBox.getTop());
            }
            else
            {
                destinationPoint[0] = new PointF2(x, facetBox.getBottom());
            }

            return true;
        }
        return false;
    }

    @Override
    protected void draw()
    {
        GraphicsPath2 path = new GraphicsPath2();

        if (points.size() > 1)
        {
            // Each stored point goes through ShapeGeometry.offsetPoint with the element's absolute
            // X and Y before consecutive points are joined by a segment.
            PointF2 last = com.belvovio.signature.internal.slides.ShapeGeometry
                    .offsetPoint(points.get_Item(0).copy(), getAbsoluteX(), getAbsoluteY()).copy();
            for (int i = 1; i < points.size(); i++)
            {
                PointF2 corner = com.belvovio.signature.internal.slides.ShapeGeometry
                        .offsetPoint(points.get_Item(i).copy(), getAbsoluteX(), getAbsoluteY()).copy();
                path.addLine(last.copy(), corner.copy());
                corner.copyTo(last);
            }
        }
        drawLine(path);
    }

    private void drawLine(GraphicsPath2 path)
    {
        ChartModel model = owner.getChartModel();

        LineFormat lineFormat = (LineFormat) ((DataLabelCollection) model.getSeries().getLabels())
                .getDefaultLabel().getLine();
        // The colour comes from chart group 1 when the style plus one exceeds 40, otherwise group
        // 0, so style 40 picks group 1 and style 39 picks group 0.
        com.belvovio.signature.internal.slides.LineRenderer.renderLine(
                model.getChart().getChartGroup().getGroup(
                        model.getChart().getChartGroup().getStyle() + 1 > 40 ? (byte) 1 : (byte) 0)
                        .toFormat().toColor(),
                ColorValue.DEFAULT.toColor(), model.getChart(), path, lineFormat, null, null);
    }
}
