/*
 * Holds a shape's bevel settings: width, height, bevel type and an outlined flag. Each public
 * setter increments a version number. A new instance starts unset, with NaN sizes and type -1, and
 * can be bulk-copied from another bevel or from effective data. equals compares all four fields
 * with any IShapeBevel. The presentation-component parent is found by an ancestor search and then
 * cached.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.TypeHelper;

class ShapeBevelData implements IShapeBevel, VersionedPresentationComponent {
    private double width;
    private double height;
    private int bevelType;
    private boolean outlined;
    private IParentElement parent;
    private IPresentationComponent component;
    private long version;

    /**
     * The argument becomes the outlined flag, which has no public setter; only copyFrom and
     * copyFromEffective change it later.
     */
    ShapeBevelData(boolean allow3DCond) {
        outlined = allow3DCond;
        width = Double.NaN;
        height = Double.NaN;
        bevelType = -1;
    }

    @Override
    public final double getWidth() {
        return width;
    }

    @Override
    public final void setWidth(double value) {
        width = value;
        incrementVersion();
    }

    @Override
    public final double getHeight() {
        return height;
    }

    @Override
    public final void setHeight(double value) {
        height = value;
        incrementVersion();
    }

    @Override
    public final int getBevelType() {
        return bevelType;
    }

    @Override
    public final void setBevelType(int value) {
        bevelType = value;
        incrementVersion();
    }

    /**
     * Bulk copies assign the fields directly, so unlike the setters they leave the version
     * unchanged. The source must be a ShapeBevel or a ShapeBevelData, as the cast in the else
     * branch requires.
     */
    final void copyFrom(IShapeBevel value) {
        width = value.getWidth();
        height = value.getHeight();
        bevelType = value.getBevelType();
        if (TypeHelper.isType(value, ShapeBevel.class)) {
            outlined = ((ShapeBevel) value).isOutlined();
        } else {
            outlined = ((ShapeBevelData) value).isOutlined();
        }

    }

    final void copyFromEffective(IShapeBevelEffectiveData value) {
        width = value.getWidth();
        height = value.getHeight();
        bevelType = value.getBevelType();
        // Only BevelEffectiveData is supported, and its enabled field supplies the outlined flag.
        // Any other implementation raises NotImplementedException after the sizes and type have
        // already been copied.
        if (TypeHelper.isType(value, BevelEffectiveData.class)) {
            outlined = ((BevelEffectiveData) value).enabled;
        } else {
            throw new NotImplementedException();
        }
    }

    final boolean isOutlined() {
        return outlined;
    }

    @Override
    public final long getVersion() {
        return version;
    }

    private void incrementVersion() {
        ++version;
    }

    @Override
    public final IParentElement getParent_Immediate() {
        return parent;
    }

    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        // The search repeats on each call until it yields a non-null component; after that the
        // cached value is returned.
        if (component == null) {
            IPresentationComponent[] temp = new IPresentationComponent[]{component};
            AncestorSearch.findAncestor(IPresentationComponent.class, parent, temp);
            component = temp[0];
        }

        return component;
    }

    @Override
    public boolean equals(Object obj) {
        // Objects that are not an IShapeBevel fall back to Object's reference equality.
        IShapeBevel bevel = TypeHelper.asType(obj, IShapeBevel.class);
        if (bevel == null) {
            return super.equals(obj);
        } else {
            boolean data3D;
            if (TypeHelper.isType(obj, ShapeBevel.class)) {
                data3D = ((ShapeBevel) obj).isOutlined();
            } else {
                data3D = ((ShapeBevelData) obj).isOutlined();
            }

            // Widths and heights are doubles compared with ==, so they must match exactly.
            return width == bevel.getWidth() && height == bevel.getHeight() && bevelType == bevel.getBevelType() && outlined == data3D;
        }
    }

    @Override
    public int hashCode() {
        throw new NotImplementedException();
    }
}
