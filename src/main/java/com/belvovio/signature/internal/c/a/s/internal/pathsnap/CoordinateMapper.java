package com.belvovio.signature.internal.c.a.s.internal.pathsnap;

/**
 * Maps individual coordinate values during path transformation.
 */
public interface CoordinateMapper {
    /**
     * Each axis is mapped with its own call, so an implementation sees one coordinate value at a
     * time.
     */
    double mapX(double x);
    double mapY(double y);
}
