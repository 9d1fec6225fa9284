/*
 * Declares chainable path-building and path-ending calls on top of GraphicsOperators, each
 * returning PathOperators, so segment, closing, painting and clipping calls can be written as one
 * chained expression.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content3;

public interface PathOperators extends GraphicsOperators {
    /**
     * Takes only the last two points, where curveTo takes three; curveY below instead takes the
     * first and last points.
     */
    PathOperators curveV(double x2, double y2, double x3, double y3);

    PathOperators moveTo(double x, double y);

    PathOperators lineTo(double x, double y);

    PathOperators curveTo(double x1, double y1, double x2, double y2, double x3, double y3);

    PathOperators curveY(double x1, double y1, double x3, double y3);

    PathOperators rectangle(double x, double y, double width, double height);

    PathOperators closePath();

    PathOperators stroke();

    PathOperators fill();

    PathOperators fillEvenOdd();

    PathOperators endPath();

    PathOperators clip();

    PathOperators clipEvenOdd();

    PathOperators closeStroke();

    PathOperators closeAndFill();

    PathOperators closeAndFillEvenOdd();

    PathOperators strokeEvenOdd();

    PathOperators closeAndStrokeEvenOdd();
}
