/*
 * Models a linear dimension that the constructor marks as dimension type 0 and that reports type
 * code 21. The rotation angle is a plain double, while the extension line angle uses NaN as its
 * not-set marker and is returned as a nullable Double. The definition-point and insertion-point
 * overrides only delegate to the parent class, so those points are stored and handled there; the
 * overrides add nothing but their label annotations.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Rotated dimension Entity
 *
 */
public class RotatedDimensionEntity extends LinearDimension {
    /**
     * NaN marks the angle as not set; a fresh instance therefore returns null from
     * getExtensionLineAngle rather than NaN.
     */
    private double extensionLineAngle = Double.NaN;
    private double rotationAngle;

    public RotatedDimensionEntity() {
        this.setDimensionType(0);
    }

    /**
     * Gets the rotation angle
     *
     */
    @EntityLabel(name = "getRotationAngle")
    public final double getRotationAngle() {
        return this.rotationAngle;
    }

    /**
     * Gets the extension line angle or {@code null}
     *
     */
    @EntityLabel(name = "getExtensionLineAngle")
    public final Double getExtensionLineAngle() {
        // The boxed Double return lets callers tell an unset angle apart from a real 0.0.
        if (DoubleChecks.isNaN(extensionLineAngle)) {
            return null;
        }

        return this.extensionLineAngle;
    }

    /**
     * Gets the definition point 1.
     *
     */
    @Override
    @EntityLabel(name = "getDefinitionPoint1")
    public Point3D getDefinitionPoint1() {
        return super.getDefinitionPoint1();
    }

    /**
     * Sets the definition point 1.
     *
     */
    @Override
    @EntityLabel(name = "setDefinitionPoint1")
    public void setDefinitionPoint1(Point3D value) {
        super.setDefinitionPoint1(value);
    }

    /**
     * Gets the definition point 2.
     *
     */
    @Override
    @EntityLabel(name = "getDefinitionPoint2")
    public Point3D getDefinitionPoint2() {
        return super.getDefinitionPoint2();
    }

    /**
     * Sets the definition point 2.
     *
     */
    @Override
    @EntityLabel(name = "setDefinitionPoint2")
    public void setDefinitionPoint2(Point3D value) {
        super.setDefinitionPoint2(value);
    }

    /**
     * Gets the insertion point.
     *
     */
    @Override
    @EntityLabel(name = "getInsertionPoint")
    public Point3D getInsertionPoint() {
        return super.getInsertionPoint();
    }

    /**
     * Sets the insertion point.
     *
     */
    @Override
    @EntityLabel(name = "setInsertionPoint")
    public void setInsertionPoint(Point3D value) {
        super.setInsertionPoint(value);
    }

    @Override
    public int getTypeCode() {
        return 21;
    }
}
