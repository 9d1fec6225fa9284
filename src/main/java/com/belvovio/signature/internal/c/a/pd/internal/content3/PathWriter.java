/*
 * Declares chainable path and line-style calls on GraphicsOperators, each returning PathWriter.
 * closePath and curveTo share PathOperators' parameters but return this type, so a chain started
 * here stays on PathWriter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content3;

public interface PathWriter extends GraphicsOperators {
    PathWriter closePath();

    PathWriter closeAndStroke();

    PathWriter curveTo(double x1, double y1, double x2, double y2, double x3, double y3);

    PathWriter setLineWidth(double width);

    PathWriter setRenderingIntent(int intent);

    PathWriter setLineJoin(int lineJoin);

    PathWriter setMiterLimit(double limit);

    PathWriter setDashPattern(double[] dashArray, double phase);

    PathWriter setLineCap(int lineCap);

    PathWriter setFlatness(double flatness);

    PathWriter setGraphicsState(String name);
}
