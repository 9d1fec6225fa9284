/*
 * Holds the three points of a linear dimension, two definition points and an insertion point, each
 * created empty in the constructor. The constructor also sets the inherited dimension type to 1.
 * Unlike the angular variant, these accessors are not final, so subclasses can override them.
 * getTypeCode always returns 22.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class LinearDimension extends DimensionEntity2 {
    private Point3D definitionPoint1;

    private Point3D definitionPoint2;

    private Point3D insertionPoint;

    public LinearDimension() {
        this.setInsertionPoint(new Point3D());
        this.setDefinitionPoint1(new Point3D());
        this.setDefinitionPoint2(new Point3D());

        // Here the type is set after the points are created; the point setters do not read it, so
        // the order has no effect.
        this.setDimensionType(1);
    }

    @EntityLabel(label = "getDefinitionPoint1")
    public Point3D getDefinitionPoint1() {
        return definitionPoint1;
    }

    @EntityLabel(label = "setDefinitionPoint1")
    public void setDefinitionPoint1(Point3D value) {
        definitionPoint1 = value;
    }

    @EntityLabel(label = "getDefinitionPoint2")
    public Point3D getDefinitionPoint2() {
        return definitionPoint2;
    }

    @EntityLabel(label = "setDefinitionPoint2")
    public void setDefinitionPoint2(Point3D value) {
        definitionPoint2 = value;
    }

    @EntityLabel(label = "getInsertionPoint")
    public Point3D getInsertionPoint() {
        return insertionPoint;
    }

    @EntityLabel(label = "setInsertionPoint")
    public void setInsertionPoint(Point3D value) {
        insertionPoint = value;
    }

    @Override
    public int getTypeCode() {
        return 22;
    }
}
