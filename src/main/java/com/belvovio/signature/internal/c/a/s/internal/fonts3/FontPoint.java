/*
 * Stores a point whose current coordinates start equal to the x and y it was built with.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class FontPoint implements FontSource2 {
    private double x;
    private double currentX;
    private double currentY;
    private double y;

    public FontPoint(double x, double y) {
        this.x = x;
        this.y = y;
        this.currentX = x;
        this.currentY = y;
    }
}
