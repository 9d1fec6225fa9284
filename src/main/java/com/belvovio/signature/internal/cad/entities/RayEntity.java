package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Infinite line Entity
 */
public class RayEntity extends TwoPointEntity {
    /**
     * Neither point is created by the constructor, so both getters return null until set.
     */
    private Point3D firstPoint;
    private Point3D unitDirectionVector;

    /**
     * Package-private: only classes in this package can create rays.
     */
    RayEntity() {
    }

    /**
     * Gets the first point.
     *
     */
    @EntityLabel(name = "getFirstPoint")
    public Point3D getFirstPoint() {
        return this.firstPoint;
    }

    /**
     * Sets the first point.
     *
     */
    @Override
    @EntityLabel(name = "setFirstPoint")
    public void setStartPoint(Point3D value) {
        // Keeps the value in this class's own field and does not call super. Whatever
        // TwoPointEntity holds for its start point is left unchanged.
        this.firstPoint = value;
    }


    /**
     * Gets the unit direction vector.
     *
     */
    @EntityLabel(name = "getUnitDirectionVector")
    public Point3D getUnitDirectionVector() {
        return this.unitDirectionVector;
    }

    /**
     * Sets the unit direction vector.
     *
     */
    @Override
    @EntityLabel(name = "setUnitDirectionVector")
    public void setEndPoint(Point3D value) {
        // The inherited end-point setter stores the direction vector here. The value is kept as
        // given and is not normalized.
        this.unitDirectionVector = value;
    }

    @Override
    public int getTypeCode() {
        return 40;
    }
}
