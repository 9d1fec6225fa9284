/*
 * Adds a write-only z to Point2D2; the no-argument constructor produces (0, 0, 0) by chaining
 * through both constructors.
 */
package com.belvovio.signature.internal.c.a.a.e.model.material;

public class Point3D extends Point2D2 {
    public final void setZ(double value) {
        z = value;
    }

    private double z;

    public Point3D() {
        this(0, 0, 0);
    }

    public Point3D(double x, double y, double z) {
        super(x, y);
        this.setZ(z);
    }
}
