/*
 * Tests points against the triangle v0, v1, v2 using edge terms that the constructor computes
 * once, so each test only passes cached values to GeometryUtil.isInTriangle with v2 as the
 * reference vertex. The soft test also accepts a point when any corner of the unit square centred
 * on it is inside. The constructor also stores two colour values, the three median lines with
 * their lengths, and the three side lines as public fields.
 */
package com.belvovio.signature.internal.core.engine.shared.internal.hittest;

import com.belvovio.signature.internal.core.engine.shared.internal.planar.GeometryUtil;
import com.belvovio.signature.internal.core.engine.shared.internal.planar.Line2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;

public class TriangleZone implements HitTester {
    public PointF2 v0;
    public PointF2 v1;
    public PointF2 v2;
    public ColorValue lineA;
    public ColorValue lineB;

    public Line2 edge01, edge12, edge20;
    public double dist0, dist1, dist2;
    public Line2 edgeV0V1, edgeV0V2, edgeV1V2;

    public double ex, ey, fx, fy, area2, minArea, maxArea;

    public TriangleZone(PointF2 v0, PointF2 v1, PointF2 v2, ColorValue lineA, ColorValue lineB) {
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.lineA = lineA;
        this.lineB = lineB;

        // Each line runs from a vertex to the midpoint of the opposite side, which makes it a
        // median; dist0 to dist2 below are the matching lengths.
        edge01 = new Line2(v0, GeometryUtil.midpoint(v1, v2));
        edge12 = new Line2(v1, GeometryUtil.midpoint(v0, v2));
        edge20 = new Line2(v2, GeometryUtil.midpoint(v0, v1));

        dist0 = GeometryUtil.distance(v0, GeometryUtil.midpoint(v1, v2));
        dist1 = GeometryUtil.distance(v1, GeometryUtil.midpoint(v0, v2));
        dist2 = GeometryUtil.distance(v2, GeometryUtil.midpoint(v0, v1));

        edgeV0V1 = new Line2(v0, v1);
        edgeV0V2 = new Line2(v0, v2);
        edgeV1V2 = new Line2(v1, v2);

        // area2 is twice the signed area; for example, v0 = (0, 0), v1 = (4, 0), v2 = (0, 3) gives
        // ex = -3, ey = -4, fx = 3, fy = 0, and area2 = -3 * 0 - (-4) * 3 = 12.
        ex = v1.getY() - v2.getY();
        ey = v2.getX() - v1.getX();
        fx = v2.getY() - v0.getY();
        fy = v0.getX() - v2.getX();
        
        area2 = ex * fy - ey * fx;

        // Holds 0 and area2 ordered from low to high whatever the winding direction; for the
        // example above that is 0 and 12.
        minArea = Math.min(area2, 0.0);
        maxArea = Math.max(area2, 0.0);
    }

    @Override
    public boolean containsPoint(double px, double py) {
        if(GeometryUtil.isInTriangle(ex, ey, fx, fy, area2, minArea, maxArea, v2, px, py))
        {
            return true;
        }

        return false;
    }

    // tests the four corners of the pixel around the point
    @Override
    public boolean containsPointSoft(double px, double py) {
        // Half a pixel each way: for px = 10, py = 5 the corners tried are (9.5, 4.5), (10.5,
        // 4.5), (10.5, 5.5) and (9.5, 5.5), and the test returns on the first hit.
        float dpp = 1/2f;


        if(GeometryUtil.isInTriangle(ex, ey, fx, fy, area2, minArea, maxArea, v2, px - dpp, py - dpp))
        {
            return true;
        }

        if(GeometryUtil.isInTriangle(ex, ey, fx, fy, area2, minArea, maxArea, v2, px + dpp, py - dpp))
        {
            return true;
        }

        if(GeometryUtil.isInTriangle(ex, ey, fx, fy, area2, minArea, maxArea, v2, px + dpp, py + dpp))
        {
            return true;
        }

        if(GeometryUtil.isInTriangle(ex, ey, fx, fy, area2, minArea, maxArea, v2, px - dpp, py + dpp))
        {
            return true;
        }

        return false;
    }
}
