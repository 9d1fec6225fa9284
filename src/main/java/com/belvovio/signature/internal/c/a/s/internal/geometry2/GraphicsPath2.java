package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing2d.GraphicsPath;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 A graphics path
 */
public class GraphicsPath2 {
    private com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2 startPoint = new com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2();
    private Vector2D offset = new Vector2D();
    private Vector2D scale = new Vector2D();
    private double rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private boolean figureStarted;

    /**
     * points and pointTypes always grow together, one type per point. Type 0 opens a figure, 1 is
     * a line point, 3 is a Bezier point, and 0x80 marks the last point of a closed figure.
     */
    private List<PointF2> points = null;
    private List<Integer> pointTypes = null;

    /**
     * Passed to CurveFlattener.setEnabled for every curve that flatten processes; nothing in this
     * class changes it.
     */
    private boolean arcSweep = true;
    /**
     Constructor that initializes all needed structures

     */
    public GraphicsPath2() {
        initState();
        initLists();
    }

    /**
     Constructor that initializes all needed structures

     @param fillMode int - Fill mode
     */
    public GraphicsPath2(int fillMode) {
        initState();
        initLists();
    }

    /**
     Constructor that initializes all needed structures

     @param path GraphicsPath - source path
     @param pathScale float - scale
     */
    public GraphicsPath2(GraphicsPath path, float pathScale) {
        this.initState();
        this.initLists();

        // Points are copied only when the source path has a current point; otherwise this path
        // starts empty.
        if (path.getNativePath().getAwtPath().getCurrentPoint() != null) {
            final PointF2[] points = path.getPoints();
            final byte[] types = path.getPointTypes();

            for (int i = 0; i < points.length; i++) {
                final PointF2 p = points[i].copy();

                // Masking turns the signed byte into 0..255, so a closed Bezier point stored as
                // byte 0x83 (-125) becomes 131, not a negative type.
                this.pointTypes.addItem((int) types[i] & 0xff);
                // Only coordinates are scaled; the transformation state from initState stays at
                // identity.
                this.points.addItem(new PointF2((float) (p.getX() * pathScale), (float) (p.getY() * pathScale)));
            }
        }
    }
    /**
     Reset path points
     */
    public final void reset() {
        // Only points and types are cleared; offset, scale, rotation, flips and start point are
        // kept.
        this.initLists();
    }
    /**
     Init points and types list
     */
    public final void initLists() {
        this.points = new List<PointF2>();
        this.pointTypes = new List<Integer>();
        // The next segment added opens a new figure with type 0.
        this.figureStarted = false;
    }
    /**
     Init transformation state
     */
    public final void initState() {

        this.offset = new Vector2D(0, 0);
        this.scale = new Vector2D(1, 1);
        this.rotation = 0;
        this.setFlips(false, false);
        this.startPoint = new PointF2(0, 0);
    }
    /**
     Add line to path

     @param pointA PointF - First point
     @param pointB PointF - Second point
     */
    public final void addLine(PointF2 pointA, PointF2 pointB) {
        this.addLine(pointA.getX(), pointA.getY(), pointB.getX(), pointB.getY());
    }
    /**
     Add line to path

     @param x1 double - First point X
     @param y1 double - First point Y
     @param x2 double - Second point X
     @param y2 double - Second point Y
     */
    public final void addLine(double x1, double y1, double x2, double y2) {
        this.points.addItem(new PointF2((float) x1, (float) y1));
        this.points.addItem(new PointF2((float) x2, (float) y2));
        // Types are added after both points. startFigure gives the first point 0 or 1 and the next
        // line gives the second point 1, so both lists keep the same length.
        this.startFigure();
        this.pointTypes.addItem(1);
    }
    /**
     Add Bezier segment

     @param pt0 PointF - Starting point
     @param pt1 PointF - First control point
     @param pt2 PointF - Second control point
     @param pt3 PointF - Ending point
     */
    public final void addBezier(PointF2 pt0, PointF2 pt1, PointF2 pt2, PointF2 pt3) {
        this.addBezier(pt0.getX(), pt0.getY(), pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY(), pt3.getX(), pt3.getY());
    }
    /**
     Add Bezier segment

     @param x1 double - Starting point X
     @param y1 double - Starting point Y
     @param cx1 double - First control point X
     @param cy1 double - First control point Y
     @param cx2 double - Second control point X
     @param cy2 double - Second control point Y
     @param x2 double - Ending point X
     @param y2 double - Ending point Y
     */
    public final void addBezier(double x1, double y1, double cx1, double cy1, double cx2, double cy2, double x2, double y2) {
        this.points.addItem(new PointF2((float) x1, (float) y1));
        this.points.addItem(new PointF2((float) cx1, (float) cy1));
        this.points.addItem(new PointF2((float) cx2, (float) cy2));
        this.points.addItem(new PointF2((float) x2, (float) y2));

        // The start point gets 0 or 1 from startFigure. The three following points are typed 3,
        // which flatten reads as one curve group.
        this.startFigure();
        this.pointTypes.addItem(3);
        this.pointTypes.addItem(3);
        this.pointTypes.addItem(3);
    }
    /**
     Add arc

     @param x double - Top left corner X
     @param y double - Top left corner Y
     @param w double - Width along X axis
     @param h double - Height along Y axis
     @param startAngle double - Start angle
     @param sweepAngle double - Sweep angle
     @return PointF - Arc end point
     */
    public final PointF2 addArc(double x, double y, double w, double h, double startAngle, double sweepAngle) {
        // Anchor 2 moves the arc so that its start point lands on (x, y) and returns the moved end
        // point.
        return this.addArcSegments(x, y, w, h, startAngle, sweepAngle, (byte) 2);
    }
    /**
     Closes current figure
     */
    public final void closeFigure() {
        this.figureStarted = false;
        if (this.pointTypes.size() > 0) {
            // The close flag is ORed into the last type, so 1 becomes 129 and 3 becomes 131. On an
            // empty path only the figure flag is cleared.
            this.pointTypes.set_Item(this.pointTypes.size() - 1, this.pointTypes.get_Item(this.pointTypes.size() - 1) | 0x80);
        }
    }
    /**
     Transforms points of path
     */
    public final void transformPoints() {

        //Scale
        final PointF2 ctr = new PointF2((float) (this.startPoint.getX() * this.scale.getX()), (float) (this.startPoint.getY() * this.scale.getY()));

        //Flips
        byte h = (byte) (this.flipHorizontal ? -1 : 1);
        byte v = (byte) (this.flipVertical ? -1 : 1);

        //Rotation
        final double cosValue = MathUtil.cos(this.rotation * Math.PI / 180);
        final double sinValue = MathUtil.sin(this.rotation * Math.PI / 180);

        final PointF2 res = new PointF2();

        // Each point is scaled and flipped about startPoint, rotated in degrees about it, then
        // shifted by offset plus (ctr - startPoint). Points are overwritten, so each call applies
        // the transform again. With no rotation, flips or offset, startPoint (10, 0), scale (2, 1)
        // and point (20, 0) give 10 + 10 * 2 = 30, then 30 + 10 = 40.
        for (int i = 0; i < this.points.size(); i++) {
            this.points.get_Item(i).copyTo(res);

            //scale & flips
            res.setX((float) (this.startPoint.getX() + (res.getX() - this.startPoint.getX()) * this.scale.getX() * h));
            res.setY((float) (this.startPoint.getY() + (res.getY() - this.startPoint.getY()) * this.scale.getY() * v));

            //rotation

            if (MathUtil.abs(this.rotation) > 1e-6) {
                final float dx = res.getX() - this.startPoint.getX();
                final float dy = res.getY() - this.startPoint.getY();

                res.setX((float) (this.startPoint.getX() + dx * cosValue - dy * sinValue));
                res.setY((float) (this.startPoint.getY() + dx * sinValue + dy * cosValue));
            }

            //offset
            res.setX(res.getX() + (float) (this.offset.getX() + (ctr.getX() - this.startPoint.getX())));
            res.setY(res.getY() + (float) (this.offset.getY() + (ctr.getY() - this.startPoint.getY())));
            // res is reused on every pass, so a copy is stored; storing res itself would let later
            // passes overwrite earlier items.
            this.points.set_Item(i, res.copy());
        }
    }
    /**
     Ends current path
     */
    public final void endPath() {
    }
    /**
     Flatten path
     */
    public final void flatten() {
        int i;
        final int count = this.points.size();
        // An empty path is left as it is.
        if (count < 1) {
            return;
        }

        List<PointF2> newPoints = new List<PointF2>();
        List<Integer> newPointTypes = new List<Integer>();

        PointF2 previous = new PointF2(0, 0);
        boolean flattened = false;

        for (i = 0; i < count; ) {
            //take only primary points
            if ((pointTypes.get_Item(i) & 3) < 3) {
                newPoints.addItem(points.get_Item(i).copy());
                newPointTypes.addItem(pointTypes.get_Item(i));
                points.get_Item(i).copyTo(previous);
                i++;
                continue;
            }

            //here is the number of bezier contol points is expected to be 3 points
            flattened = true;
            // A curve needs three points starting at i. A shorter trailing group is dropped,
            // though i still advances by 3.
            if (i + 2 < count) {
                final CurveFlattener cf = new CurveFlattener();
                cf.setEnabled(this.arcSweep);
                // The one-element array serves as an out parameter because flattenCurve may hand
                // back a different list.
                final List<PointF2>[] newPointsValue = new List[]{newPoints};
                cf.flattenCurve(previous.copy(), points.get_Item(i).copy(), points.get_Item(i + 1).copy(), points.get_Item(i + 2).copy(), newPointsValue);
                newPoints = newPointsValue[0];

                points.get_Item(i + 2).copyTo(previous);
                //flattened points are added as line points
                while (newPointTypes.size() < newPoints.size()) {
                    newPointTypes.addItem(1);
                }

                //if original section defined end of some figure, then end this one too
                if ((pointTypes.get_Item(i + 2) & 0x80) == 128) {
                    newPointTypes.set_Item(newPointTypes.size() - 1, 129);
                }
            }

            i += 3;
        }

        // Lists are replaced only when a curve group was met; otherwise the original lists stay
        // untouched.
        if (flattened) {
            points.clear();
            pointTypes.clear();
            points = newPoints;
            pointTypes = newPointTypes;
        }

    }
    /**
     Sets offset

     @param offsetX double - Offset X value
     @param offsetY double - Offset Y value
     @param keepOldValues boolean - If you wish to add new offset to old values
     */
    public final void setOffset(double offsetX, double offsetY, boolean keepOldValues) {
        if (keepOldValues) {
            Vector2D.addVectors(this.offset, new Vector2D(offsetX, offsetY)).copyTo(this.offset);
        } else {
            this.offset = new Vector2D(offsetX, offsetY);
        }
    }
    /**
     Sets scale of path

     @param scaleX double - Scale X value
     @param scaleY double - Scale Y value
     @param keepOldValues boolean - If you wish to multiply old scale values
     */
    public final void setScale(double scaleX, double scaleY, boolean keepOldValues) {
        if (keepOldValues) {
            this.scale = new Vector2D(this.scale.getX() * scaleX, this.scale.getY() * scaleY);
        } else {
            this.scale = new Vector2D(scaleX, scaleY);
        }
    }
    /**
     Sets flip modes

     @param flipHorizontal boolean - Horizontal flip mode
     @param flipVertical boolean - Vertical flip mode
     */
    public final void setFlips(boolean flipHorizontal, boolean flipVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    /**
     * Intersects the line through pt1 with direction (l1x, l1y) and the line through pt2 with
     * direction (l2x, l2y).
     */
    private PointF2 intersectPoint(PointF2 pt1, double l1x, double l1y, PointF2 pt2, double l2x, double l2y) {
        double t2 = 0;
        double t1 = 0;

        // Each branch back-substitutes through a direction component that is strictly larger in
        // magnitude than another, so that divisor is never zero.
        if (MathUtil.abs(l1y) <= MathUtil.abs(l1x) && MathUtil.abs(l1y) < MathUtil.abs(l2y)) {
            final double y = (l1x * l2y * pt1.getY() - l2x * l1y * pt2.getY() + l1y * l2y * (pt2.getX() - pt1.getX())) / (l1x * l2y - l2x * l1y);
            return new PointF2((float) (pt2.getX() + l2x * (y - pt2.getY()) / l2y), (float) y);
        } else if (MathUtil.abs(l2y) <= MathUtil.abs(l2x) && MathUtil.abs(l2y) < MathUtil.abs(l1y)) {
            final double y = (l1x * l2y * pt1.getY() - l2x * l1y * pt2.getY() + l1y * l2y * (pt2.getX() - pt1.getX())) / (l1x * l2y - l2x * l1y);
            return new PointF2((float) (pt1.getX() + l1x * (y - pt1.getY()) / l1y), (float) y);
        } else if (MathUtil.abs(l1x) <= MathUtil.abs(l1y) && MathUtil.abs(l1x) < MathUtil.abs(l2x)) {
            final double x = (l1x * l2y * pt2.getX() - l2x * l1y * pt1.getX() + l2x * l1x * (pt1.getY() - pt2.getY())) / (l1x * l2y - l2x * l1y);
            return new PointF2((float) x, (float) (pt2.getY() + l2y * (x - pt2.getX()) / l2x));
        } else if (MathUtil.abs(l2x) <= MathUtil.abs(l2y) && MathUtil.abs(l2x) < MathUtil.abs(l1x)) {
            final double x = (l1x * l2y * pt2.getX() - l2x * l1y * pt1.getX() + l2x * l1x * (pt1.getY() - pt2.getY())) / (l1x * l2y - l2x * l1y);
            return new PointF2((float) x, (float) (pt1.getY() + l1y * (x - pt1.getX()) / l1x));
        } else {
            // Reached when no condition holds, for example when all four direction components have
            // equal magnitude.
            return new PointF2((pt1.getX() + pt2.getX()) / 2, (pt1.getY() + pt2.getY()) / 2);
            // Заглушка для вырожденой ситуации
        }

    }

    /**
     Converts single arc into Bezier section points

     @param a double - Arc width
     @param b double - Arc height
     @param sa double - Start angle
     @param swa double - Sweep angle
     @return PointF[] - Points of arc
     */
    private PointF2[] arcToBezier(double a, double b, double sa, double swa) {
        // Builds one cubic Bezier for an arc of an ellipse centred at the origin, with a along X
        // and b along Y. Angles are polar angles in degrees.
        final PointF2[] pts = (PointF2[]) (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(PointF2.class), 4));

        final double sar = (sa) * Math.PI / 180;
        final double ear = (sa + swa) * Math.PI / 180;

        //Putting starting and ending points
        final double k = 1 - (b * b) / (a * a);
        // Polar radius r = sqrt(b^2 / (1 - k cos^2)). For a = 2, b = 1 at 0 degrees, k = 0.75 and
        // r = sqrt(1 / 0.25) = 2, giving (2, 0).
        final double cc = MathUtil.cos(sar);
        final double rs = MathUtil.sqrt((b * b) / (1 - k * cc * cc));
        pts[0] = new PointF2((float) (rs * cc), (float) (rs * MathUtil.sin(sar)));

        final double cc1 = MathUtil.cos(ear);
        final double re = MathUtil.sqrt((b * b) / (1 - k * cc1 * cc1));
        pts[3] = new PointF2((float) (re * cc1), (float) (re * MathUtil.sin(ear)));

        final PointF2 ctr = new PointF2((pts[0].getX() + pts[3].getX()) / 2, (pts[0].getY() + pts[3].getY()) / 2);
        // b / l scales the chord midpoint out onto the ellipse along its ray. apf lies 4/3 of the
        // way from the chord midpoint to that point, so for a symmetric arc the curve midpoint (P0
        // + 3P1 + 3P2 + P3) / 8 falls on the arc.
        final double l = MathUtil.sqrt(MathUtil.pow(b * ctr.getX() / a, 2) + ctr.getY() * ctr.getY());
        final PointF2 apf = new PointF2();
        // The chord passes through the centre for a 180 degree piece, and the control line then
        // goes through the origin.
        if (MathUtil.abs(l) < 1e-10) {
            apf.setX(0);
            apf.setY(0);
        } else {
            apf.setX((float) (ctr.getX() + 4 * (ctr.getX() * b / l - ctr.getX()) / 3));
            apf.setY((float) (ctr.getY() + 4 * (ctr.getY() * b / l - ctr.getY()) / 3));
        }

        // (-y a/b, x b/a) is tangent to the ellipse at (x, y); it is reversed at the end point.
        final PointF2 l1Vec = new PointF2((float) (pts[0].getX() - pts[0].getY() * a / b), (float) (pts[0].getY() + pts[0].getX() * b / a));
        final PointF2 l2Vec = new PointF2((float) (pts[3].getX() + pts[3].getY() * a / b), (float) (pts[3].getY() - pts[3].getX() * b / a));

        // The inner control points are where the start and end tangents cross the line through apf
        // parallel to the chord.
        final PointF2 v1 = intersectPoint(pts[0].copy(), l1Vec.getX() - pts[0].getX(), l1Vec.getY() - pts[0].getY(), apf.copy(), pts[3].getX() - pts[0].getX(), pts[3].getY() - pts[0].getY());
        v1.copyTo(pts[1]);

        final PointF2 v2 = intersectPoint(pts[3].copy(), l2Vec.getX() - pts[3].getX(), l2Vec.getY() - pts[3].getY(), apf.copy(), pts[3].getX() - pts[0].getX(), pts[3].getY() - pts[0].getY());
        v2.copyTo(pts[2]);

        return pts;
    }
    /**
     Starts new figure
     */
    private void startFigure() {

        // Types the point just added: 0 for the first point of a figure, 1 otherwise. Callers add
        // the point first, so types stay aligned.
        if (figureStarted) {
            this.pointTypes.addItem(1);
        } else {
            this.figureStarted = true;
            this.pointTypes.addItem(0);
        }
    }
    /**
     Divides arc into curves

     @param a double - Arc width
     @param b double - Arc height
     @param sa double - Start angle
     @param swa double - Sweep angle
     @return PointF[] - Points of arc
     */
    private PointF2[] arcCurves(double a, double b, double sa, double swa) {
        double startAngle = sa;
        double sweepAngle = swa;
        // The start angle is brought into -360..360; the sweep is left as given.
        while (startAngle > 360) {
            startAngle -= 360;
        }

        while (startAngle < -360) {
            startAngle += 360;
        }

        final List<PointF2> points = new List<PointF2>();

        // Pieces are at most 90 degrees each. A 200 degree sweep gives 200 / 90 = 2, raised to 3
        // pieces of 66.67 degrees. A zero sweep gives no pieces.
        int count = TypeHelper.toIntValue(MathUtil.abs(sweepAngle), 14) / 90;

        if (count * 90 < MathUtil.abs(sweepAngle)) {
            count++;
        }

        // Shared endpoints are emitted once, so the result holds 1 + 3 * count points.
        boolean first = true;
        final double swap = sweepAngle / count;
        for (int i = 0; i < count; i++) {
            final PointF2[] pts = this.arcToBezier(a, b, startAngle + i * swap, swap);

            if (first) {
                points.addItem(pts[0].copy());
                first = false;
            }

            for (byte j = 1; (int) j < 4; j++) {
                points.addItem(pts[(int) j].copy());
            }
        }

        return (PointF2[]) points.toArray(new PointF2[0]);
    }
    /**
     Adds elliptic arc to path

     @param x double - Top left corner X
     @param y double - Top left corner Y
     @param w double - Width along X axis
     @param h double - Height along Y axis
     @param startAngle double - Start angle
     @param sweepAngle double - Sweep angle
     @param anchor byte - Anchor point
     @return PointF - Arc end point
     */
    private PointF2 addArcSegments(double x, double y, double w, double h, double startAngle, double sweepAngle, byte anchor) {
        PointF2 res = new PointF2((float) x, (float) y); //result point

        // A negative width or height is used as its magnitude.
        final PointF2[] pointsArr = this.arcCurves(MathUtil.abs(w), MathUtil.abs(h), startAngle, sweepAngle);
        // Fewer than four points means no curve, as with a zero sweep; nothing is added and (x, y)
        // is returned.
        if (pointsArr.length < 4) {
            return res;
        }

        //defining main points from recieved array
        final PointF2 arcStartPoint = new PointF2(pointsArr[0].getX(), pointsArr[0].getY());
        final PointF2 arcEndPoint = new PointF2(pointsArr[pointsArr.length - 1].getX(), pointsArr[pointsArr.length - 1].getY());
        // With any other anchor the ellipse centre goes to (x + w, y + h) and (x, y) is returned.
        double offsetX = x + w;
        double offsetY = y + h;

        switch (anchor) {
            //arc starts at (x, y), its end point is returned
            case 2:
                offsetX = x - arcStartPoint.getX();
                offsetY = y - arcStartPoint.getY();
                res = new PointF2((float) (arcEndPoint.getX() + offsetX), (float) (arcEndPoint.getY() + offsetY));
                break;

            //arc ends at (x, y), its start point is returned
            case 1:
                offsetX = x - arcEndPoint.getX();
                offsetY = y - arcEndPoint.getY();
                res = new PointF2((float) (arcStartPoint.getX() + offsetX), (float) (arcStartPoint.getY() + offsetY));
                break;
        }

        this.points.addItem(new PointF2((float) (arcStartPoint.getX() + offsetX), (float) (arcStartPoint.getY() + offsetY)));
        this.startFigure();

        // Interior points, including the joins between pieces, are typed 3, so flatten reads each
        // three as one curve.
        for (int i = 1; i + 1 < pointsArr.length; i++) {
            this.points.addItem(new PointF2((float) (pointsArr[i].getX() + offsetX), (float) (pointsArr[i].getY() + offsetY)));
            pointTypes.addItem(3);
        }

        this.points.addItem(new PointF2((float) (arcEndPoint.getX() + offsetX), (float) (arcEndPoint.getY() + offsetY)));

        // A sweep of 360 degrees or more closes the figure by marking the end point 131.
        if (MathUtil.abs(sweepAngle) >= 360) {
            pointTypes.addItem(131);
        } else {
            pointTypes.addItem(3);
        }

        return res;
    }
    /**
     Gets points of path

     @return PointF[] - Points of path
     */
    public final PointF2[] getPoints() {
        return (PointF2[]) this.points.toArray(new PointF2[0]);
    }
    /**
     Gets types of points

     @return int[] - Types of points
     */
    public final int[] getPointTypes() {
        return PptHelper.toIntArrayFromList(this.pointTypes);
    }
    /**
     Gets number of points in path

     @return int - Number of points in path
     */
    public final int getPointCount() {
        return this.points.size();
    }
}
