/*
 * Ellipse entity built on ArcEntity. It adds a major-axis end point and an axis ratio, and
 * re-exposes the inherited centre, extrusion and angle accessors under EntityLabel names so they
 * carry their own labels.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class Ellipse2 extends ArcEntity {
    private double axisRatio;

    /**
     * Package-private, so only code in this package can construct one. Start 0 and end 2π radians
     * give a full sweep, so a new ellipse is closed until the angles are changed. The centre and
     * major end point start as new Point3D objects rather than null.
     */
    Ellipse2() {
        setCenterPoint(new Point3D());
        setMajorEndPoint(new Point3D());

        setStartAngle(0);
        setEndAngle(2 * StrictMath.PI);
    }



    @Override
    @EntityLabel(value = "getExtrusionDirection")
    public Point3D getExtrusionDirection() {
        return super.getExtrusionDirection();
    }
     @Override
    @EntityLabel(value = "getCenterPoint")
    public Point3D getCenterPoint() {
        return super.getCenterPoint();
    }
    @Override
    @EntityLabel(value = "setCenterPoint")
    public void setCenterPoint(Point3D value) {
        super.setCenterPoint(value);
    }

    /**
     * Gets the ellipse&#39;s axis ratio.
     */
    @EntityLabel(value = "getAxisRatio")
    public final double getAxisRatio() {
        return axisRatio;
    }

    @Override
    @EntityLabel(value = "getStartAngle")
    public double getStartAngle() {
        return super.getStartAngle();
    }
    @Override
    @EntityLabel(value = "setStartAngle")
    public void setStartAngle(double value) {
        super.setStartAngle(value);
    }

    @Override
    @EntityLabel(value = "getEndAngle")
    public double getEndAngle() {
        return super.getEndAngle();
    }
    @Override
    @EntityLabel(value = "setEndAngle")
    public void setEndAngle(double value) {
        super.setEndAngle(value);
    }



    /**
     * Gets the ellipse&#39;s axis major point.
     */
    private Point3D majorEndPoint;

    @EntityLabel(value = "getMajorEndPoint")
    public final Point3D getMajorEndPoint() {
        return majorEndPoint;
    }

    /**
     * Stores the reference it is given as is, so later changes to that Point3D show through
     * getMajorEndPoint.
     */
    @EntityLabel(value = "setMajorEndPoint")
    public final void setMajorEndPoint(Point3D value) {
        majorEndPoint = value;
    }

    @Override
    public int getTypeCode() {
        return 35;
    }
}
