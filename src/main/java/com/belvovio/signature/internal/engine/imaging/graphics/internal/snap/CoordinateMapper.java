/*
 * Maps x and y separately for PathSnapper when it rebuilds paths.
 */
package com.belvovio.signature.internal.engine.imaging.graphics.internal.snap;

public interface CoordinateMapper {
    double scale = 0.531176;

    double mapX(double x);

    double mapY(double y);
}
