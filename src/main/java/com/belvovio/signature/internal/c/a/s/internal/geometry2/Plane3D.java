/*
 * Holds a plane as an origin point plus normal and axis vectors, defaulting to the zero point, a
 * +z normal and a +y axis.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

public final class Plane3D implements IGenericCloneable {
    private Point3D origin = new Point3D();
    private Vector3D normal = new Vector3D();
    private Vector3D axis = new Vector3D();

    public Plane3D() {
        this.origin = new Point3D(0, 0, 0);
        this.normal = new Vector3D(0, 0, 1);
        this.axis = new Vector3D(0, 1, 0);
    }

    public Plane3D copy() {
        // The constructor gives result fresh objects, and copyTo is then called from each of this
        // plane's fields into result's matching one.
        Plane3D result = new Plane3D();
        this.origin.copyTo(result.origin);
        this.normal.copyTo(result.normal);
        this.axis.copyTo(result.axis);
        return result;
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
