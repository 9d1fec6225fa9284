/*
 * Gathers seven points into two curves built through PathOps.curveTo with the shared
 * ProcessorContext. begin must run first: it allocates the coordinate arrays and curve slots,
 * resets the stage and sets closed. addPoint then fills one stage per call, and finish builds both
 * curves and clears closed. finish leaves the stage where it is, so another pair of curves needs
 * begin again.
 */
package com.belvovio.signature.internal.c.a.a.g.pathdata;

import com.belvovio.signature.internal.c.a.a.g.ge.ProcessorContext;
import com.belvovio.signature.internal.core.shared.lib.engine.shapes.CurveShape;
import com.belvovio.signature.internal.c.a.a.g.gh.PathOps;

public class CurveBuilder {
    private double startY;
    private double[] yCoords;
    private double[] xCoords;
    private boolean closed = false;
    private double[] yCoords2;
    private double[] xCoords2;
    private int stage;
    private double startX;
    private CurveShape[] curves;
    private ProcessorContext transform;

    public CurveBuilder(ProcessorContext transform) {
        this.transform = transform;
    }

    public final boolean isClosed() {
        return closed;
    }

    public final CurveShape[] getCurves() {
        return curves;
    }

    public final void begin() {
        closed = true;
        stage = 0;
        curves = new CurveShape[2];
        yCoords = new double[3];
        xCoords = new double[3];
        yCoords2 = new double[3];
        xCoords2 = new double[3];
    }

    public final void finish() {
        curves[0] = PathOps.curveTo(transform, xCoords[0], yCoords[0], xCoords[1], yCoords[1], xCoords[2], yCoords[2]);
        curves[1] = PathOps.curveTo(transform, xCoords2[0], yCoords2[0], xCoords2[1], yCoords2[1], xCoords2[2], yCoords2[2]);
        closed = false;
    }

    public final void addPoint(double ordinalValueX, double ordinalValueY) {
        double valX = ordinalValueX;
        double valY = ordinalValueY;
        // Stage 0 is the start point, stages 1-3 the first curve, stages 4-6 the second one.
        switch (stage) {
            case 0:
                startX = valX;
                startY = valY;
                break;
            case 1:
                // Only this first control point is made relative to the start point, so start (10,
                // 20) and input (1, 2) give (11, 22); stages 2 to 6 are stored as given.
                xCoords[stage - 1] = valX + startX;
                yCoords[stage - 1] = valY + startY;
                break;
            case 2:
            case 3:
                xCoords[stage - 1] = valX;
                yCoords[stage - 1] = valY;
                break;
            case 4:
            case 5:
            case 6:
                xCoords2[stage - 4] = valX;
                yCoords2[stage - 4] = valY;
                break;
        }
        // Calls after stage 6 store nothing but keep counting.
        stage++;
    }
}
