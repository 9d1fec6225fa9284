package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Point;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.CurveVOperator;

/**
 * Append a curved segment to the current path, using the current point as
 * one of the endpoints of the curve. (v)
 */
public class CurveTo1 extends Operator {
    /**
     * Two points. The current point of the path supplies the missing curve endpoint.
     */
    private Point[] points;
    /**
     * Gets two points of bezier curve (x1 y1 x2 y2).
     * @return Two points of bezier curve (x1 y1 x2 y2).
     */
    public Point[] getPoints() {
        return points;
    }

    /**
     * Creates two (0,0) points only when the array is absent. The command constructor does not
     * call it, so getPoints returns null until fromCommand or the coordinate constructor runs.
     */
    private void ensurePoints() {
        if (points == null) {
            points = new Point[2];
            for (int i = 0; i < 2; i++) {
                points[i] = new Point(0, 0);
            }
        }
    }

    public CurveTo1(int operatorCode, CommandContainer command) {
        super(operatorCode, command);
    }

    public CurveTo1(double x1, double y1, double x2, double y2) {
        super(-1, null);
        ensurePoints();
        points[0] = new Point(x1, y1);
        points[1] = new Point(x2, y2);
    }

    public void accept(IOperatorSelector selector) {
        selector.visit(this);
    }

    /**
     * Extracts points from command context.
     */
    protected void fromCommand(CommandContainer command) {
        ensurePoints();

        // Parameters are paired in order: (0,1) and (2,3). With fewer than four, the existing
        // points are kept.
        if (command.getParameterCount() >= 4) {
            for (int i = 0; i < 2; i++) {
                points[i] = new Point(command.getParameterAt(i * 2).getNumber(), command
                        .getParameterAt(i * 2 + 1).getNumber());
            }
        }
    }

    /**
     * Returns command for operator.
     */
    protected CommandContainer toCommand() {
        // Writes the points in the order they were read.
        return new CurveVOperator(points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY());
    }
}
