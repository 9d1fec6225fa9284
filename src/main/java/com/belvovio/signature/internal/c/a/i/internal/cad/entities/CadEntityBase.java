/*
 * Base for graphic entities that keeps a line weight and a list of sub-entities. Setting the line
 * weight also writes its AcdsRecordType name into the inherited origin parameter. The replace
 * overloads swap a boundary, point or parameter group attached to this entity under a name,
 * detaching the old one first.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.dxf.AcdsRecordType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public abstract class CadEntityBase extends CadTypedObject {
    private int lineWeight;

    public final int getLineWeight() {
        return lineWeight;
    }

    /**
     * The name is written before the field, so origin and lineWeight agree after each call.
     */
    public final void setLineWeight(int value) {
        origin.setValue(EnumExtensions.toString(AcdsRecordType.class, value));
        lineWeight = value;
    }

    private List<CadBase> subEntities;

    public final List<CadBase> getSubEntities() {
        return subEntities;
    }

    public final void setSubEntities(List<CadBase> value) {
        subEntities = value;
    }

    public CadEntityBase() {
        subEntities = new List<CadBase>();
    }

    @Override
    public void copyFrom(CadObject entity) {
        super.copyFrom(entity);
        CadEntityBase cadEntityBase = TypeHelper.as(entity, CadEntityBase.class);
        // Only lineWeight is copied, assigned directly; subEntities keeps this object's own list,
        // and origin stays as CadObject.copyFrom set it.
        if (cadEntityBase != null) {
            lineWeight = cadEntityBase.lineWeight;
        }
    }

    /**
     * The one-element array is an in-out slot: the old boundary is detached, the slot is
     * overwritten and the new boundary attached. A new boundary without parameters gets fresh
     * DoubleParameters with the old ones' type codes and its own x and y values. In that case the
     * old boundary must have both parameters.
     */
    public final void replace(ClipBoundary[] prevLeader, ClipBoundary leader, String name) {
        prevLeader[0].detach(name, this);
        if (leader.getXParameter() == null) {
            double p20 = leader.getX();
            double p30 = leader.getY();
            leader.setXParameter(new DoubleParameter(prevLeader[0].getXParameter().getTypeCode()));
            leader.setYParameter(new DoubleParameter(prevLeader[0].getYParameter().getTypeCode()));
            leader.getXParameter().setValue(p20);
            leader.getYParameter().setValue(p30);
        }
        prevLeader[0] = leader;
        leader.attach(name, this);
    }

    public final void replace(Point3D[] prevDimension, Point3D dimension, String name) {
        prevDimension[0].detach(name, this);
        // Example: replacing a point whose parameters use codes 10, 20 and 30 with a bare point at
        // (1, 2, 3) gives the new point parameters coded 10, 20 and 30 holding 1, 2 and 3.
        if (dimension.getXParameter() == null) {
            double p20 = dimension.getX();
            double p30 = dimension.getY();
            double p31 = dimension.getZ();
            dimension.setXParameter(new DoubleParameter(prevDimension[0].getXParameter().getTypeCode()));
            dimension.setYParameter(new DoubleParameter(prevDimension[0].getYParameter().getTypeCode()));
            dimension.setZParameter(new DoubleParameter(prevDimension[0].getZParameter().getTypeCode()));
            dimension.getXParameter().setValue(p20);
            dimension.getYParameter().setValue(p30);
            dimension.getZParameter().setValue(p31);
        }
        prevDimension[0] = dimension;
        dimension.attach(name, this);
    }

    /**
     * The group is attached as passed; no parameters are created for it.
     */
    public final void replace(ParameterGroup[] prevDimension, ParameterGroup currentDimension, String name) {
        prevDimension[0].detach(name, this);
        prevDimension[0] = currentDimension;
        currentDimension.attach(name, this);
    }
}
