/*
 * Abstract contract that maps an x, y pair to a single double and applies a stroke index and width
 * to an Element2.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

abstract class PointTransform
{
    public abstract double Transform(double x, double y);
    public abstract void ApplyToElement(Element2 el, int strokeIndex, double strokeWidth);
}
