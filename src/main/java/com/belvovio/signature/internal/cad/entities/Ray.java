/*
 * Stores a ray as a first point and a unit direction vector. It fills them through its overrides
 * of TwoPointEntity's setStartPoint and setEndPoint. Both fields start as null, the constructor is
 * package-private, and getTypeCode always returns 41.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class Ray extends TwoPointEntity {
    private Point3D firstPoint;
    private Point3D unitDirectionVector;

    Ray() {
    }

    @EntityLabel(label = "getFirstPoint")
    public Point3D getFirstPoint() {
        return firstPoint;
    }

    @EntityLabel(label = "setFirstPoint")
    @Override
    public void setStartPoint(Point3D value) {
        firstPoint = value;
    }

    @EntityLabel(label = "getUnitDirectionVector")
    public Point3D getUnitDirectionVector() {
        return unitDirectionVector;
    }

    @EntityLabel(label = "setUnitDirectionVector")
    @Override
    public void setEndPoint(Point3D value) {
        // The end-point setter stores the direction vector, not a second point, and
        // getUnitDirectionVector returns it.
        unitDirectionVector = value;
    }

    @Override
    public int getTypeCode() {
        return 41;
    }
}
