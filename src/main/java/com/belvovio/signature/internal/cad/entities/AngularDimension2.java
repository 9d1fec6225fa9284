/*
 * Angular dimension entity that adds two extra definition points and a variant-flag byte to the
 * shared dimension data, reporting type code 20.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class AngularDimension2 extends DimensionEntity2 {
    private byte variantFlags;
    private Point3D definition13Point;

    @EntityLabel(value = "getDefinition13")
    public final Point3D getDefinition13() {
        return definition13Point;
    }
    @EntityLabel(value = "setDefinition13")
    public final void setDefinition13(Point3D value) {
        definition13Point = value;
    }
    private Point3D definition14Point;
    @EntityLabel(value = "getDefinition14")
    public final Point3D getDefinition14() {
        return definition14Point;
    }
    @EntityLabel(value = "setDefinition14")
    public final void setDefinition14(Point3D value) {
        definition14Point = value;
    }

    /**
     * Gets the variant flags.
     */
    public final byte getVariantFlags() {
        return variantFlags;
    }

    /**
     * setDimensionType(6) writes 6 to both type fields. Since 6 fits in the lower five bits,
     * getDimensionType also gives 6. Both extra points start as new Point3D objects.
     */
    public AngularDimension2() {
        setDimensionType(6);
        setDefinition13(new Point3D());
        setDefinition14(new Point3D());
    }

    @Override
    public int getTypeCode() {
        return 20;
    }
}
