/*
 * Computes an equilateral triangle pointing along a stroke's last direction. computeTriangleEdges
 * puts apex vertexA at p2. It places base vertices vertexB and vertexC one stroke width either
 * side of a point lying one triangle height back from p2 toward p1, so the base spans twice the
 * stroke width. Subclasses call computeTriangleEdges first, then nextSegment, which intersects the
 * base line B–C with path segments. The edgeStart and edgeEnd fields hold such results for
 * subclasses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.path.PathSegment;

import java.util.Iterator;

public abstract class BoxCap extends LineCapBase {

    protected FloatPoint vertexA;
    protected FloatPoint vertexB;
    protected FloatPoint vertexC;
    protected Intersection edgeStart;
    protected Intersection edgeEnd;

    protected BoxCap(float strokeWidth, GraphicsPath2 gp, FloatPoint startPoint, FloatPoint endPoint,
                     FloatPoint innerStartPoint, FloatPoint innerEndPoint) {
        super(strokeWidth, gp, startPoint, endPoint, innerStartPoint, innerEndPoint);
    }

    protected void computeTriangleEdges(FloatPoint p1, FloatPoint p2) {

        // height of an equilateral triangle whose side is twice the stroke width
        float sideSize = 2.0f * strokeWidth;
        // Example: strokeWidth 2 gives side 4 and height √3·4/2 ≈ 3.46.
        float triangleHeight = (float) Math.sqrt(3.0) * sideSize / 2.0f;

        float x1 = p1.getX();
        float y1 = p1.getY();
        float x2 = p2.getX();
        float y2 = p2.getY();

        float dy = Math.abs(y1 - y2);
        float dx = Math.abs(x1 - x2);
        float h = (float) Math.sqrt((dx * dx)
                + (dy * dy));
        // d1 and d2 are the absolute sine and cosine of the line's angle; the x1 < x2 and y1 < y2
        // tests below restore the signs.
        float d1 = dy / h;
        float d2 = dx / h;

        float heightY = triangleHeight * d1;
        float widthX = triangleHeight * d2;

        float centerX = p2.getX();
        float centerY = p2.getY();

        // With p1 (0,0), p2 (10,0) and strokeWidth 2, the base centre lands at about (6.54, 0),
        // one triangle height behind p2.
        float startX = x1 < x2 ? centerX - widthX : centerX
                + widthX;
        float startY = y1 < y2 ? centerY - heightY : centerY
                + heightY;

        FloatPoint directionVector = new FloatPoint(centerX - startX, centerY - startY);

        // A horizontal direction gives (0, 1); otherwise x is fixed at 1 and y is chosen so the
        // dot product with the direction is zero.
        FloatPoint perpVector = directionVector.getY() == 0 ?
                new FloatPoint(-directionVector.getY() / directionVector.getX(), 1) :
                new FloatPoint(1, -directionVector.getX() / directionVector.getY());

        perpVector = scaleToLength(perpVector, strokeWidth);

        // Only magnitudes are kept; the sign branches then always put vertexB on the side reached
        // by turning the direction (x, y) to (−y, x), and vertexC on the opposite side.
        float perpX = Math.abs(perpVector.getX());
        float perpY = Math.abs(perpVector.getY());

        // the signs of the direction decide on which side each base vertex lies
        if (directionVector.getX() > 0.0f) {
            if (directionVector.getY() > 0.0f) {
                vertexB = new FloatPoint(startX - perpX, startY + perpY);
                vertexC = new FloatPoint(startX + perpX, startY - perpY);

            } else {
                vertexB = new FloatPoint(startX + perpX, startY + perpY);
                vertexC = new FloatPoint(startX - perpX, startY - perpY);
            }
        } else {
            if (directionVector.getY() > 0.0f) {
                vertexB = new FloatPoint(startX - perpX, startY - perpY);
                vertexC = new FloatPoint(startX + perpX, startY + perpY);

            } else {
                vertexB = new FloatPoint(startX + perpX, startY - perpY);
                vertexC = new FloatPoint(startX - perpX, startY + perpY);
            }
        }
        vertexA = new FloatPoint(x2, y2);
    }

    /**
     * Intersects the line through vertexB and vertexC with the segments the iterator yields, so
     * computeTriangleEdges must have set both vertices first.
     */
    protected Intersection nextSegment(Iterator<PathSegment> segIter) {
        return findIntersection(vertexB, vertexC, segIter);
    }
}
