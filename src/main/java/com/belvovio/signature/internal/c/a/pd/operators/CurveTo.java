/*
 * Models a cubic Bezier segment as three points, built either from six coordinates or from a
 * parsed command, and turns them back into text or a path command. ensurePoints makes sure three
 * points exist before any write, so toString and toCommand can index all three after construction.
 */
package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Point;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Append a cubic Bezier curve segment to the current path. (c)
 */
public class CurveTo extends Operator {
    private Point[] points;
    /**
     * Gets three points of bezier curve (x1 y1 x2 y2 x3 y3).
     * @return Three points of bezier curve (x1 y1 x2 y2 x3 y3).
     */
    public Point[] getPoints() {
        return points;
    }

    private void ensurePoints() {
        // Also refills the points when the first slot is empty, not only when the array is
        // missing.
        if ((points == null) || (points[0] == null)) {
            points = new Point[3];
            for (int i = 0; i < 3; i++) {
                points[i] = new Point(0, 0);
            }
        }
    }

    public CurveTo(int operatorCode, CommandContainer command) {
        super(operatorCode, command);
        // Until fromCommand runs, all three points are (0,0).
        ensurePoints();
    }

    public CurveTo(double x1, double y1, double x2, double y2, double x3, double y3) {
        super(-1, null);
        ensurePoints();
        points[0] = new Point(x1, y1);
        points[1] = new Point(x2, y2);
        points[2] = new Point(x3, y3);
    }

    public void accept(IOperatorSelector visitor) {
        visitor.visit(this);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Writes each point as "x y ", so points (1,2), (3,4) and (5,6) put the six numbers in
        // that order before the c.
        for (Point point : points) {
            builder.append(StringHelper.format("{0} {1} ", new Object[]{formatNumber(point.getX()), formatNumber(point.getY())}));
        }

        return StringHelper.concat(new String[]{builder.toString(), " c"});
    }

    /**
     * Extracts points from command context.
     */
    public void fromCommand(CommandContainer command) {
        // fromCommand may run on an instance whose points are not yet set, so they are created
        // first.
        ensurePoints();

        // With fewer than six parameters, the current points are kept unchanged.
        if (command.getParameterCount() >= 6) {
            for (int i = 0; i < 3; i++) {
                // Parameters pair up as x at 2i and y at 2i+1; for i=1, parameters 2 and 3 become
                // the second point.
                points[i] = new Point(command.getParameterAt(i * 2).getNumber(), command
                        .getParameterAt(i * 2 + 1).getNumber());
            }
        }
    }

    /**
     * Returns command for operator.
     */
    public CommandContainer toCommand() {
        return new com.belvovio.signature.internal.c.a.pd.internal.pathsegments.CurveToOperator(points[0].getX(),
                points[0].getY(), points[1].getX(), points[1].getY(), points[2].getX(), points[2].getY());
    }

}
