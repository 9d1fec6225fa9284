/*
 * Holds the geometry of an angular dimension as four points, each created as a separate Point3D in
 * the constructor, so no getter returns null on a new instance. The constructor also passes 2 to
 * the inherited setDimensionType, and getTypeCode always returns 24. Setters store the given
 * reference without copying, so a point passed in stays shared with the caller, and null is stored
 * as given.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class AngularDimension extends DimensionEntity2 {
    private Point3D angularArcDefinitionPoint;
    private Point3D definitionPoint1;
    private Point3D definitionPoint2;
    private Point3D radiusDefinitionPoint;

    public AngularDimension() {
        // Passes 2 to the inherited dimension-type setter, while LinearDimension passes 1; this
        // value is what separates the two DimensionEntity2 subclasses shown here.
        this.setDimensionType(2);
        this.setDefinitionPoint1(new Point3D());
        this.setDefinitionPoint2(new Point3D());
        this.setRadiusDefinitionPoint(new Point3D());
        this.setAngularArcDefinitionPoint(new Point3D());
    }

    @EntityLabel(label = "getAngularArcDefinitionPoint")
    public final Point3D getAngularArcDefinitionPoint() {
        return angularArcDefinitionPoint;
    }

    @EntityLabel(label = "setAngularArcDefinitionPoint")
    public final void setAngularArcDefinitionPoint(Point3D value) {
        angularArcDefinitionPoint = value;
    }

    @EntityLabel(label = "getDefinitionPoint1")
    public final Point3D getDefinitionPoint1() {
        return definitionPoint1;
    }

    @EntityLabel(label = "setDefinitionPoint1")
    public final void setDefinitionPoint1(Point3D value) {
        definitionPoint1 = value;
    }

    @EntityLabel(label = "getDefinitionPoint2")
    public final Point3D getDefinitionPoint2() {
        return definitionPoint2;
    }

    @EntityLabel(label = "setDefinitionPoint2")
    public final void setDefinitionPoint2(Point3D value) {
        definitionPoint2 = value;
    }

    @EntityLabel(label = "getRadiusDefinitionPoint")
    public final Point3D getRadiusDefinitionPoint() {
        return radiusDefinitionPoint;
    }

    @EntityLabel(label = "setRadiusDefinitionPoint")
    public final void setRadiusDefinitionPoint(Point3D value) {
        radiusDefinitionPoint = value;
    }

    @Override
    public int getTypeCode() {
        return 24;
    }
}
