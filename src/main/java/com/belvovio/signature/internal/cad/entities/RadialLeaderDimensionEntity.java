package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Leader line for radial dimensions
 */
public class RadialLeaderDimensionEntity extends DimensionEntity2 {
    /**
     * Defaults to 0.0 and is only read in this class.
     */
    private double leaderLength;
    private Point3D radiusDefinitionPoint;

    /** Initializes a new instance of the {@link RadialLeaderDimensionEntity} class */
    public RadialLeaderDimensionEntity() {
        // Every instance gets this fixed dimension type. The radius definition point starts
        // non-null.
        this.setDimensionType(4);
        this.setRadiusDefinitionPoint(new Point3D());
    }

    /**
     * Gets the leader length
     */
    @EntityLabel(name = "getLeaderLength")
    public final double getLeaderLength() {
        return this.leaderLength;
    }

    /**
     * Gets the radius definition point
     */
    @EntityLabel(name = "getRadiusDefinitionPoint")
    public final Point3D getRadiusDefinitionPoint() {
        return this.radiusDefinitionPoint;
    }

    /**
     * Sets the radius definition point
     */
    @EntityLabel(name = "setRadiusDefinitionPoint")
    public final void setRadiusDefinitionPoint(Point3D value) {
        this.radiusDefinitionPoint = value;
    }

    @Override
    public int getTypeCode() {
        return 25;
    }
}
