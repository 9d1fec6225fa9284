/*
 * Builds outline segments for a glyph while it is being interpreted. Each method reads and updates
 * the current point kept in the interpreter state, maps the resulting coordinates through the
 * state's transform, and appends a new segment to the state's segment list. The current point
 * stays in untransformed space, while the stored segments carry transformed coordinates.
 * addClosePath can only close a path after a move-to has added its segment, because closing
 * searches for the latest one.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class PathOps {
    /**
     * Moves the current point by (x, y) and records the transformed result as a CffCurveSegment,
     * the segment type addClosePath later searches for.
     */
    public static CffCurveSegment addMoveTo(FontContext2 c, double x, double y) {
        FontConfig state = c.getInterpreter().getState();
        double savex = x;
        double savey = y;
        double destx = 0;
        double desty = 0;

        state.setDefaultKind(new PointD3(state.getDefaultKind().getX() + savex, state.getDefaultKind().getY() + savey));

        // transform writes its output into the first element of each one-element array, so these
        // arrays act as out parameters.
        double[] x1 = new double[]{destx};
        double[] y1 = new double[]{desty};
        state.getSettings().transform(state.getDefaultKind().getX(),
                state.getDefaultKind().getY(), x1, y1);
        destx = x1[0];
        desty = y1[0];


        CffCurveSegment result = new CffCurveSegment(destx, desty);
        state.getOptions().getSegments().add(result);
        return result;
    }

    /**
     * Unlike the other methods, this sets the current point to (x, y) as given, without adding the
     * previous point.
     */
    public static CffLineSegment addLineTo(FontContext2 c, double x, double y) {
        FontConfig state = c.getInterpreter().getState();
        double savex = x;
        double savey = y;
        double destx = 0;
        double desty = 0;

        state.setDefaultKind(new PointD3(savex, savey));

        double[] x3 = new double[]{destx};
        double[] y3 = new double[]{desty};
        state.getSettings().transform(state.getDefaultKind().getX(),
                state.getDefaultKind().getY(), x3, y3);
        destx = x3[0];
        desty = y3[0];


        CffLineSegment result = new CffLineSegment(destx, desty);
        state.getOptions().getSegments().add(result);
        return result;
    }

    /**
     * With the current point at (10, 20), a call with (3, -4) moves it to (13, 16) before the
     * transform is applied.
     */
    public static CffLineSegment addRelativeLineTo(FontContext2 c, double x, double y) {

        FontConfig state = c.getInterpreter().getState();
        double savex = x;
        double savey = y;
        double destx = 0;
        double desty = 0;

        state.setDefaultKind(new PointD3(state.getDefaultKind().getX() + savex, state.getDefaultKind().getY() + savey));

        double[] x2 = new double[]{destx};
        double[] y2 = new double[]{desty};
        state.getSettings().transform(state.getDefaultKind().getX(),
                state.getDefaultKind().getY(), x2, y2);
        destx = x2[0];
        desty = y2[0];


        CffLineSegment result = new CffLineSegment(destx, desty);
        state.getOptions().getSegments().add(result);
        return result;
    }

    /**
     * Each control point is an offset from the previous one: from (10, 20), offsets (5, 0), (5, 5)
     * and (0, 5) give (15, 20), (20, 25) and (20, 30), and (20, 30) becomes the new current point.
     */
    public static CffBezierSegment addCurveTo(FontContext2 c, double x1, double y1, double x2, double y2, double x3, double y3) {

        FontConfig state = c.getInterpreter().getState();
        double savex = state.getDefaultKind().getX();
        double savey = state.getDefaultKind().getY();

        savex += x1;
        savey += y1;
        x1 = savex;
        y1 = savey;
        savex += x2;
        savey += y2;
        x2 = savex;
        y2 = savey;
        savex += x3;
        savey += y3;
        x3 = savex;
        y3 = savey;


        double destx1 = 0;
        double destx2 = 0;
        double destx3 = 0;
        double desty1 = 0;
        double desty2 = 0;
        double desty3 = 0;

        // Only the final point is stored as the current point; the three control points are each
        // transformed separately below.
        state.setDefaultKind(new PointD3(savex, savey));

        double[] x10 = new double[]{destx1};
        double[] y10 = new double[]{desty1};
        state.getSettings().transform(x1, y1, x10, y10);
        destx1 = x10[0];
        desty1 = y10[0];


        double[] x20 = new double[]{destx2};
        double[] y20 = new double[]{desty2};
        state.getSettings().transform(x2, y2, x20, y20);
        destx2 = x20[0];
        desty2 = y20[0];


        double[] x30 = new double[]{destx3};
        double[] y30 = new double[]{desty3};
        state.getSettings().transform(x3, y3, x30, y30);
        destx3 = x30[0];
        desty3 = y30[0];


        CffBezierSegment result = new CffBezierSegment(destx1, desty1, destx2, desty2, destx3, desty3);
        state.getOptions().getSegments().add(result);
        return result;
    }

    /**
     * Walks the segment list from the end to the latest CffCurveSegment and appends a
     * CffArcSegment at that segment's already transformed coordinates. If there is no such
     * segment, nothing is added and null is returned. The current point is left unchanged.
     */
    static CffArcSegment addClosePath(FontContext2 c) {
        FontConfig state = c.getInterpreter().getState();
        CffArcSegment lastarcs = null;
        for (int i = state.getOptions().getSegments().size() - 1; i >= 0; i--) {
            if (state.getOptions().getSegments().get_Item(i) instanceof CffCurveSegment) {
                CffCurveSegment curve = (CffCurveSegment) state.getOptions().getSegments().get_Item(i);

                // close the path back to the point of the last moveto
                lastarcs = new CffArcSegment(curve.getX(), curve.getY());
                state.getOptions().getSegments().add(lastarcs);
                break;
            }
        }
        return lastarcs;
    }
}
