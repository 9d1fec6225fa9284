/*
 * Point-in-shape tests, with an exact check and a looser soft check for each shape.
 */
package com.belvovio.signature.internal.core.engine.shared.internal.hittest;

public interface HitTester {
    boolean containsPoint(double x, double y);
    boolean containsPointSoft(double x, double y);
}
