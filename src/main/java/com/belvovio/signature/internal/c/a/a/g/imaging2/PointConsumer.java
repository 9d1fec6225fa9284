/*
 * Receives coloured points at integer or at double coordinates.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public interface PointConsumer {
    void plot(int x, int y, int color);

    void plot(double x, double y, int color);
}
