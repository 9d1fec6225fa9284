/*
 * Base for non-graphic objects that keeps a flags value and a list of items. Setting flags also
 * writes its ObjectTypeCode name into the inherited origin parameter, and copyFrom carries flags
 * over. The replace overloads swap a boundary, point or parameter group attached under a name
 * through a one-element array slot, in the same way as those on CadEntityBase.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.dxf.ObjectTypeCode;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public abstract class CadNonGraphicObject extends CadTypedObject {

    private int flags;

    public final int getFlags() {
        return flags;
    }

    /**
     * Subclass constructors call this; for example, setFlags(88) in CadPlotSettings also puts the
     * ObjectTypeCode name for 88 into origin.
     */
    public final void setFlags(int value) {
        origin.setValue(EnumExtensions.toString(ObjectTypeCode.class, value));
        flags = value;
    }

    private List<CadBase> items;

    public final List<CadBase> getItems() {
        return items;
    }

    public final void setItems(List<CadBase> value) {
        items = value;
    }

    public CadNonGraphicObject() {
        items = new List<CadBase>();
    }

    @Override
    public void copyFrom(CadObject entity) {
        super.copyFrom(entity);
        CadNonGraphicObject cadNonGraphicObject = TypeHelper.as(entity, CadNonGraphicObject.class);
        // Only flags is copied; items keeps this object's list, and origin comes from the parent
        // copy.
        if (cadNonGraphicObject != null) {
            flags = cadNonGraphicObject.flags;
        }
    }

    /**
     * Requires prevLeader[0] to be non-null. When leader lacks an x parameter, prevLeader[0] must
     * also have both x and y parameters, whose type codes the new DoubleParameters take.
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
        // Only the x parameter is checked, so a point that already has one keeps whatever y and z
        // parameters it has.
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

    public final void replace(ParameterGroup[] prevDimension, ParameterGroup currentDimension, String name) {
        // The detach runs while prevDimension[0] still holds the old group, before the slot is
        // overwritten.
        prevDimension[0].detach(name, this);
        prevDimension[0] = currentDimension;
        currentDimension.attach(name, this);
    }

}
