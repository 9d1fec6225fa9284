/*
 * Base for entities that carry a weight point, created from 210, 220 and 230 and exposed through
 * WeightedEntity. copyFrom runs the parent copy and then shares the other object's weight point by
 * reference rather than cloning it.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public abstract class CadStyledObject extends CadEntityType implements WeightedEntity {
    private Point3D weight;

    @Override
    public final Point3D getWeight() {
        return weight;
    }

    @Override
    public final void setWeight(Point3D value) {
        weight = value;
    }

    public CadStyledObject() {
        weight = Point3D.create(210, 220, 230);
    }

    @Override
    public void copyFrom(CadObject entity) {
        super.copyFrom(entity);
        CadStyledObject cadStyledObject = TypeHelper.as(entity, CadStyledObject.class);
        if (cadStyledObject != null) {
            weight = cadStyledObject.weight;
        }
    }
}
