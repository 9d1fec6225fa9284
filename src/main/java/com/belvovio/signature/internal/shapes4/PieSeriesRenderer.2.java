/*
 * Draws leader lines from pie labels to points on the pie and moves offset pie shapes so they stay
 * on the sheet. routeConnectorSmart uses classifySide to find which side of the label faces the
 * target point. It builds a candidate path from that side and asks ChartLayoutHelper to accept it,
 * then strokes it with the pen the helper supplies. findFreePosition uses pointAtAngle to place a
 * shape along an angle and pulls it back toward the centre until isInsideBounds accepts it. It
 * then records the final displacement as an ArcTransform on the sheet's rendering context.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.shapes4.drawing.util.ListUtil;
import com.belvovio.signature.internal.shapes4.drawing.model.geometry.ArcTransform;
import com.belvovio.signature.internal.shapes4.drawing.model.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

final class PieSeriesRenderer {

    private static float gapRatio = 0.05F;

    /**
     * Draws a two-segment connector from the midpoint of one label side, straight out by gap, then
     * on to pt1. It draws nothing when the connector is hidden, when pt1 lies inside or on the
     * label rectangle, or when every route it tries is rejected. routedPaths is only passed
     * through to the validator.
     */
    private static void routeConnectorSmart(RenderingContext graphics, RectangleF2 innerBounds, ArrayList routedPaths, SecondaryStore connector, RectangleF2 labelBounds, PointF2 pt1, float gap) {
        if (!connector.isVisible())
            return;

        // The pie centre is used only to decide which way pt2 is nudged.
        PointF2 pieCenter = new PointF2(innerBounds.getX() + innerBounds.getWidth() / 2.0F, innerBounds.getY() + innerBounds.getHeight() / 2.0F);
        // pt2 is pt1 moved one unit away from the centre on each axis. It takes part only in
        // validation, while the drawn path ends at pt1. Example: centre (100,100) and pt1 (150,80)
        // give pt2 (151,79). A coordinate equal to the centre's is moved in the positive
        // direction.
        PointF2 pt2 = MathUtils2.copy(pt1);
        if (pt1.getX() < pieCenter.getX())
            pt2.setX(pt2.getX() - 1);
        else
            pt2.setX(pt2.getX() + 1);

        if (pt1.getY() < pieCenter.getY())
            pt2.setY(pt2.getY() - 1);
        else
            pt2.setY(pt2.getY() + 1);

        // Midpoints of the four label sides; every connector starts at one of them.
        PointF2 pointLeft = new PointF2(labelBounds.getLeft(), labelBounds.getTop() + labelBounds.getHeight() / 2.0F);
        PointF2 pointTop = new PointF2(labelBounds.getLeft() + labelBounds.getWidth() / 2.0F, labelBounds.getTop());
        PointF2 pointRight = new PointF2(labelBounds.getRight(), labelBounds.getTop() + labelBounds.getHeight() / 2.0F);
        PointF2 pointBottom = new PointF2(labelBounds.getLeft() + labelBounds.getWidth() / 2.0F, labelBounds.getBottom());

        int mode = classifySide(pt1, labelBounds);

        // pts is cleared and refilled for each candidate. Each drawing call reads pen.get(0), so
        // it relies on the validator having put a Pen2 there when it returns true.
        ArrayList pen = new ArrayList();
        ArrayList pts = new ArrayList();
        PointF2 filler = PointF2.getEmpty();

        // The connector leaves the label from the side facing the point; corner cases try a second side.
        switch (mode) {
            // Point is to the right and level with the label. The stub must not pass pt1: with
            // pointRight.x 100 and gap 5 the stub ends at 105, so a pt1.x of 103 draws nothing.
            case 1: 
                filler = new PointF2(pointRight.getX() + gap, pointRight.getY());
                pts.clear();
                ListUtil.add(pts, pointRight);
                ListUtil.add(pts, filler);
                ListUtil.add(pts, pt2);
                if (ChartLayoutHelper.validateConnectorPathByBounds(graphics, pts, connector, routedPaths, pen) && filler.getX() <= pt1.getX()) {
                        GraphicsPath2 path = new GraphicsPath2();
                        path.addLine(pointRight, filler);
                        path.addLine(filler, pt1);
                        graphics.drawPath((Pen2)pen.get(0), path);
                        path.release();
                }

                break;
            // Point is right of and below the label. The right side is tried first, and the bottom
            // side is tried only if that route is rejected or its stub overshoots.
            case 2: 
                filler = new PointF2(pointRight.getX() + gap, pointRight.getY());
                pts.clear();
                ListUtil.add(pts, pointRight);
                ListUtil.add(pts, filler);
                ListUtil.add(pts, pt2);
                if (ChartLayoutHelper.validateConnectorPathByBounds(graphics, pts, connector, routedPaths, pen) && filler.getX() <= pt1.getX()) {
                        GraphicsPath2 path = new GraphicsPath2();
                        path.addLine(pointRight, filler);
                        path.addLine(filler, pt1);
                        graphics.drawPath((Pen2)pen.get(0), path);
                        path.release();
                } else {
                    // Fallback route downward from the bottom midpoint; the stub's y must not pass
                    // pt1.y.
                    filler = new PointF2(pointBottom.getX(), pointBottom.getY() + gap);
                    pts.clear();
                    ListUtil.add(pts, pointBottom);
                    ListUtil.add(pts, filler);
                    ListUtil.add(pts, pt2);
                    if (ChartLayoutHelper.validateConnectorPathByBounds(graphics, pts, connector, routedPaths, pen) && filler.getY() <= pt1.getY()) {
                            GraphicsPath2 path = new GraphicsPath2();
                            path.addLine(pointBottom, filler);
                            path.addLine(filler, pt1);
                            graphics.drawPath((Pen2)pen.get(0), path);
                            path.release();
                    }

                }

                break;
            // Point is below the label within its horizontal span, so only the bottom side is
            // tried.
            case 3: 
                filler = new PointF2(pointBottom.getX(), pointBottom.getY() + gap);
                pts.clear();
                ListUtil.add(pts, pointBottom);
                ListUtil.add(pts, filler);
                ListUtil.add(pts, pt2);
                if (ChartLayoutHelper.validateConnectorPathByBounds(graphics, pts, connector, routedPaths, pen) && filler.getY() <= pt1.getY()) {
                        GraphicsPath2 path = new GraphicsPath2();
                        path.addLine(pointBottom, filler);
                        path.addLine(filler, pt1);
                        graphics.drawPath((Pen2)pen.get(0), path);
                        path.release();
                }

                break;
            // Point is left of and below the label: left side first, bottom side as fallback. On
            // the left the stub check is reversed, so filler.x must stay at or right of pt1.x.
            case 4: 
                filler = new PointF2(pointLeft.getX() - gap, pointLeft.getY());
                pts.clear();
                ListUtil.add(pts, pointLeft);
                ListUtil.add(pts, filler);
                ListUtil.add(pts, pt2);
                if (ChartLayoutHelper.validateConnectorPathByBounds(graphics, pts, connector, routedPaths, pen) && filler.getX() >= pt1.getX()) {
                        GraphicsPath2 path = new GraphicsPath2();
                        path.addLine(pointLeft, filler);
                        path.addLine(filler, pt1);
                        graphics.drawPath((Pen2)pen.get(0), path);
                        path.release();
                } else {
                    filler = new PointF2(pointBottom.getX(), pointBottom.getY() + gap);
                    pts.clear();
                    ListUtil.add(pts, pointBottom);
                    ListUtil.add(pts, filler);
                    ListUtil.add(pts, pt2);
                    if (ChartLayoutHelper.validateConnectorPathByBounds(graphics, pts, connector, routedPaths, pen) && filler.getY() <= pt1.getY()) {
                            GraphicsPath2 path = new GraphicsPath2();
                            path.addLine(pointBottom, filler);
                            path.addLine(filler, pt1);
                            graphics.drawPath((Pen2)pen.get(0), path);
                            path.release();
                    }

                }

                break;
            // Point is left and level with the label, so only the left side is tried.
            case 5: 
                filler = new PointF2(pointLeft.getX() - gap, pointLeft.getY());
                pts.clear();
                ListUtil.add(pts, pointLeft);
                ListUtil.add(pts, filler);
                ListUtil.add(pts, pt2);
                if (ChartLayoutHelper.validateConnectorPathByBounds(graphics, pts, connector, routedPaths, pen) && filler.getX() >= pt1.getX()) {
                        GraphicsPath2 path = new GraphicsPath2();
                        path.addLine(pointLeft, filler);
                        path.addLine(filler, pt1);
                        graphics.drawPath((Pen2)pen.get(0), path);
                        path.release();
                }

                break;
            // Point is left of and above the label: left side first, top side as fallback.
            case 6: 
                filler = new PointF2(pointLeft.getX() - gap, pointLeft.getY());
                pts.clear();
                ListUtil.add(pts, pointLeft);
                ListUtil.add(pts, filler);
                ListUtil.add(pts, pt2);
                if (ChartLayoutHelper.validateConnectorPathByBounds(graphics, pts, connector, routedPaths, pen) && filler.getX() >= pt1.getX()) {
                        GraphicsPath2 path = new GraphicsPath2();
                        path.addLine(pointLeft, filler);
                        path.addLine(filler, pt1);
                        graphics.drawPath((Pen2)pen.get(0), path);
                        path.release();
                } else {
                    // Upward stub from the top midpoint; y decreases, so filler.y must stay at or
                    // below pt1.y numerically.
                    filler = new PointF2(pointTop.getX(), pointTop.getY() - gap);
                    pts.clear();
                    ListUtil.add(pts, pointTop);
                    ListUtil.add(pts, filler);
                    ListUtil.add(pts, pt2);
                    if (ChartLayoutHelper.validateConnectorPathByBounds(graphics, pts, connector, routedPaths, pen) && filler.getY() >= pt1.getY()) {
                            GraphicsPath2 path = new GraphicsPath2();
                            path.addLine(pointTop, filler);
                            path.addLine(filler, pt1);
                            graphics.drawPath((Pen2)pen.get(0), path);
                            path.release();
                    }

                }

                break;
            // Point is above the label within its horizontal span, so only the top side is tried.
            case 7: 
                filler = new PointF2(pointTop.getX(), pointTop.getY() - gap);
                pts.clear();
                ListUtil.add(pts, pointTop);
                ListUtil.add(pts, filler);
                ListUtil.add(pts, pt2);
                if (ChartLayoutHelper.validateConnectorPathByBounds(graphics, pts, connector, routedPaths, pen) && filler.getY() >= pt1.getY()) {
                        GraphicsPath2 path = new GraphicsPath2();
                        path.addLine(pointTop, filler);
                        path.addLine(filler, pt1);
                        graphics.drawPath((Pen2)pen.get(0), path);
                        path.release();
                }

                break;
            // Point is right of and above the label: right side first, top side as fallback.
            case 8: 
                filler = new PointF2(pointRight.getX() + gap, pointRight.getY());
                pts.clear();
                ListUtil.add(pts, pointRight);
                ListUtil.add(pts, filler);
                ListUtil.add(pts, pt2);
                if (ChartLayoutHelper.validateConnectorPathByBounds(graphics, pts, connector, routedPaths, pen) && filler.getX() <= pt1.getX()) {
                        GraphicsPath2 path = new GraphicsPath2();
                        path.addLine(pointRight, filler);
                        path.addLine(filler, pt1);
                        graphics.drawPath((Pen2)pen.get(0), path);
                        path.release();
                } else {
                    filler = new PointF2(pointTop.getX(), pointTop.getY() - gap);
                    pts.clear();
                    ListUtil.add(pts, pointTop);
                    ListUtil.add(pts, filler);
                    ListUtil.add(pts, pt2);
                    if (ChartLayoutHelper.validateConnectorPathByBounds(graphics, pts, connector, routedPaths, pen) && filler.getY() >= pt1.getY()) {
                            GraphicsPath2 path = new GraphicsPath2();
                            path.addLine(pointTop, filler);
                            path.addLine(filler, pt1);
                            graphics.drawPath((Pen2)pen.get(0), path);
                            path.release();
                    }

                }

                break;
            // Mode 0 means pt1 is inside or on the label rectangle, so no connector is drawn.
            default:
                break;
        }

        // The pen is disposed whether or not a path was drawn. The validator may have supplied it
        // even when the overshoot check then skipped drawing.
        if (pen.size() > 0 && pen.get(0) != null) {
            ((Pen2)pen.get(0)).dispose();
            pen = null;
        }
        pen = null;
    }

    // Tells where the point lies relative to the rectangle: 1..8 for the outer regions, 0 when inside.
    private static  int classifySide(PointF2 pt, RectangleF2 rect) {
       // Example: rect left 10, right 50, top 20, bottom 40. Point (60,45) is right and below,
       // giving 2. Point (30,10) is above within the span, giving 7. Point (30,30) gives 0.
       int mode = 0;
        // Comparisons are strict, so a point exactly on an edge counts as the middle band on that
        // axis.
        if (rect.getRight() < pt.getX()) {
            if (rect.getBottom() < pt.getY())
                mode = 2;
            else if (rect.getTop() > pt.getY())
                mode = 8;
            else
                mode = 1;
        } else if (rect.getLeft() > pt.getX()) {
            if (rect.getBottom() < pt.getY())
                mode = 4;
            else if (rect.getTop() > pt.getY())
                mode = 6;
            else
                mode = 5;
        } else {
            if (rect.getBottom() < pt.getY())
                mode = 3;
            else if (rect.getTop() > pt.getY())
                mode = 7;

        }
        return mode;
    }

    /**
     * Returns the point at distance rad from (xo,yo) at an angle given in degrees.
     */
    private static PointF2 pointAtAngle(double xo, double yo, double angle, double rad) {
        double rads = angle * Math.PI / 180.0;
        // Java's % keeps the sign, so negative angles stay negative. cos and sin give the same
        // result either way.
        rads = rads % (2 * Math.PI);
        double xdiff = rad * Math.cos(rads);
        double ydiff = rad * Math.sin(rads);
        // y is subtracted, so positive angles turn upward on a y-down surface. Example: origin
        // (0,0), angle 90 and rad 10 give roughly (0,-10).
        return new PointF2((float)(xo + xdiff), (float)(yo - ydiff));
    }

    private static boolean isInsideBounds(RectangleF2 rect, PlotArea plot) {
        return isContainedIn(rect, new RectangleF2(plot.getX(), plot.getY(), plot.getWidth(), plot.getHeight()));
    }

    /**
     * Edges are inclusive, so a rectangle touching the outer border still counts as contained.
     */
    private static boolean isContainedIn(RectangleF2 innerRect, RectangleF2 outerRect) {
        if (innerRect.getLeft() >= outerRect.getLeft() && innerRect.getRight() <= outerRect.getRight())
            if (innerRect.getTop() >= outerRect.getTop() && innerRect.getBottom() <= outerRect.getBottom())
                return true;

        return false;
    }

    /**
     * Places lbl's shape along the angle mid - sweep/2, at the label's offset percent of the
     * radius. It shrinks that percent toward zero until the rendered bounds fit the sheet, then
     * registers the translation and returns the new centre.
     */
    private static PointF2 findFreePosition(DrawingShape lbl, RectangleF2 innerBounds, double start, double sweep, double mid) throws Exception {
        Chart ws = lbl.getSheet();
        RenderingContext graphics = ws.getRenderingContext();
        RectangleF2 innerBounds2 = null;

        // The sheet area always starts at the origin and spans the chart's full width and height.
        PlotArea pa = new PlotArea(0, 0, ws.getWidth(), ws.getHeight());
        float percent = lbl.getOffsetPercent();

        double centerX = (innerBounds.getX() + innerBounds.getWidth() / 2.0);
        double centerY = (innerBounds.getY() + innerBounds.getHeight() / 2.0);
        // The radius is taken from the width only.
        double radius = (innerBounds.getWidth() / 2.0);
        // Example: innerBounds (0,0,200,200), percent 10 and angle 0 give centre (100,100),
        // distance 10 and newPt (110,100).
        PointF2 newPt = pointAtAngle(centerX, centerY, mid - sweep / 2, (double)(radius * percent / 100));

        // The rectangle keeps the original size and is offset by the radius from newPt. It is
        // therefore centred on newPt only when width equals height.
        innerBounds2 = new RectangleF2((float)(newPt.getX() - radius), (float)(newPt.getY() - radius), innerBounds.getWidth(), innerBounds.getHeight());
        // The fit test uses whatever renderShape returns for this rectangle, start and sweep, not
        // the plain square.
        innerBounds2 = renderShape(innerBounds2, start, sweep);

        // Pull the shape back towards the centre until it fits into the sheet.
        if (percent > 0)
            while (!isInsideBounds(innerBounds2, pa) && percent > 0) {
                // Each step moves percent one unit toward zero. A fractional start can cross zero:
                // 2.5 goes 1.5, 0.5, -0.5, and the loop stops there with a small offset in the
                // opposite direction. At exactly 0, newPt is the centre.
                percent -= 1;
                newPt = pointAtAngle(centerX, centerY, mid - sweep / 2, (double)(radius * percent / 100));
                innerBounds2 = new RectangleF2((float)(newPt.getX() - radius), (float)(newPt.getY() - radius), innerBounds.getWidth(), innerBounds.getHeight());
                innerBounds2 = renderShape(innerBounds2, start, sweep);
            }

        else
            while (!isInsideBounds(innerBounds2, pa) && percent < 0) {
                percent += 1;
                newPt = pointAtAngle(centerX, centerY, mid - sweep / 2, (double)(radius * percent / 100));
                innerBounds2 = new RectangleF2((float)(newPt.getX() - radius), (float)(newPt.getY() - radius), innerBounds.getWidth(), innerBounds.getHeight());
                innerBounds2 = renderShape(innerBounds2, start, sweep);
            }

        // The displacement from the pie centre is rounded and added to the rendering context. This
        // happens even when percent ended at zero, in which case the translation is zero.
        ArcTransform itm = new ArcTransform();
        float deltaX = (float)(newPt.getX() - centerX);
        float deltaY = (float)(newPt.getY() - centerY);
        itm.translate(MathUtils2.round(deltaX), MathUtils2.round(deltaY));
        graphics.addItem(itm);
        return newPt;
    }

}
