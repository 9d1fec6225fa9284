package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Point location data Entity
 */
public class PointLocationEntity extends CircleEntity {
    /**
     * NaN marks an unset angle. The field is public, so code may write it directly; getStartAngle
     * reports 0 for NaN.
     */
    public double startAngle = Double.NaN;

    private Point3D pointLocation;

    public PointLocationEntity() {
        // The location starts non-null.
        setPointLocation(new Point3D());
    }

    /**
     * Gets the extrusion direction.
     */
    @Override
    @EntityLabel(name = "getExtrusionDirection")
    public Point3D getExtrusionDirection() {
        // Overridden only to carry the label; the result comes from the parent unchanged.
        return super.getExtrusionDirection();
    }

    /**
     * Gets the point to display.
     */
    @EntityLabel(name = "getPointLocation")
    public final Point3D getPointLocation() {
        return this.pointLocation;
    }

    /**
     * Sets the point to display.
     */

    @EntityLabel(name = "setPointLocation")
    public final void setPointLocation(Point3D value) {
        this.pointLocation = value;
    }

    /**
     * Gets the start angle. Default value is 0
     */
    @EntityLabel(name = "getStartAngle")
    public final double getStartAngle() {
        // A stored NaN reads as 0, so an unset angle and an explicit 0 look the same here.
        if (DoubleChecks.isNaN(startAngle)) {
            return 0;
        }

        return this.startAngle;
    }

    @Override
    public int getTypeCode() {
        return 27;
    }
}
