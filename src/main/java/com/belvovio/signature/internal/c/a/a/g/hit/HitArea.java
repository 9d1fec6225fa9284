/*
 * Declares the two point queries each subclass answers: containment and edge proximity.
 */
package com.belvovio.signature.internal.c.a.a.g.hit;

public abstract class HitArea {

    public abstract boolean isInside(double x, double y);

    public abstract boolean isOnEdge(double x, double y);
}
