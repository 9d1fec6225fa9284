/*
 * Draws a rounded cap as two cubic Bézier quarter arcs that sweep half a turn around a centre, all
 * within computeGeometry; buildPath and updatePath do nothing. When closed, the arcs are centred
 * on startPoint with offset −corner1. Otherwise they centre on innerStartPoint shifted by a
 * quadrant-dependent multiple of corner2 turned a quarter, with offset corner2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;

public class EllipseCap extends LineCapBase {

    private FloatPoint corner1;
    private FloatPoint corner2;
    /**
     * Quadrants 2 and 3 select shifts of one and two steps; any other value means no shift.
     */
    private int quadrant;
    private boolean closed;

    public EllipseCap(boolean closed, float strokeWidth, GraphicsPath2 gp, FloatPoint startPoint, FloatPoint endPoint,
                      FloatPoint innerStartPoint, FloatPoint innerEndPoint,
                      FloatPoint p1, FloatPoint p2, int quadrant) {
        super(strokeWidth, gp, startPoint, endPoint, innerStartPoint, innerEndPoint);
        this.closed = closed;
        corner1 = p1;
        corner2 = p2;
        this.quadrant = quadrant;
    }

    @Override
    public void buildPath() {
    }

    @Override
    public void updatePath() {
    }

    @Override
    public void computeGeometry() {
        if (closed) {
            addEllipseCurves(startPoint.getX(),
                    startPoint.getY(),
                    -corner1.getX(), -corner1.getY());
        } else {
            // Example: corner2 (3, 4) and quadrant 3 give i = 2, so the centre is innerStartPoint
            // plus (8, −6) and the arcs start at that centre plus (3, 4).
            int i = 0;
            if (quadrant == 2) {
                i = 1;
            } else if (quadrant == 3) {
                i = 2;
            }
            addEllipseCurves(innerStartPoint.getX() + corner2.getY() * i,
                    innerStartPoint.getY() - corner2.getX() * i,
                    corner2.getX(),
                    corner2.getY());
        }
    }

    // two Bezier quarter arcs; KAPPA is the usual circle approximation factor
    private void addEllipseCurves(float x, float y, float cx, float cy) {
        float KAPPA = 0.5522848f;
        // The arcs run from centre + (cx, cy) through centre + (−cy, cx), the offset turned a
        // quarter, to centre − (cx, cy); each curveTo repeats the current point as its first pair.
        path.moveTo(x + cx, y + cy);
        path.lineTo(x + cx, y + cy);
        path.curveTo(x + cx, y + cy,
                x + cx - KAPPA * cy, y + cy + KAPPA * cx,
                x - cy + KAPPA * cx, y + cx + KAPPA * cy,
                x - cy, y + cx);
        path.curveTo(x - cy, y + cx,
                x - cy - KAPPA * cx, y + cx - KAPPA * cy,
                x - cx - KAPPA * cy, y - cy + KAPPA * cx,
                x - cx, y - cy);
    }

}
