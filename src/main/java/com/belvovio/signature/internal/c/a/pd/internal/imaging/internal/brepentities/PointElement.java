/*
 * Represents a point element holding x, y and z as floats. They are read from the attribute list
 * during initialize, shifted by translate, and compared exactly in equals after the base kind and
 * index check.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Translation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;

public class PointElement extends DrawingElement
{
    private float coordX;

    public final float getCoordX()
    {
        return coordX;
    }

    public final void setCoordX(float value)
    {
        coordX = value;
    }

    private float coordY;

    public final float getCoordY()
    {
        return coordY;
    }

    public final void setCoordY(float value)
    {
        coordY = value;
    }

    private float coordZ;

    public final float getCoordZ()
    {
        return coordZ;
    }

    public final void setCoordZ(float value)
    {
        coordZ = value;
    }

    public String getKind()
    {
        return "point";
    }

    /**
     * Runs the base initialize first so that name and indices are set. It then takes entries 0, 1
     * and 2 as x, y and z, so the list needs at least three entries.
     */
    public void initialize(final String name, final AttributeInfo indices,
                           final FloatList fileAttributeList, final ObjectList<String> text)
    {
        super.initialize(name, indices, fileAttributeList, text);

        coordX = fileAttributeList.get(0);
        coordY = fileAttributeList.get(1);
        coordZ = fileAttributeList.get(2);
    }

    /**
     * Each offset component is a double narrowed to float before it is added, so precision beyond
     * float is lost. For example, x 1.0 with offset x 0.25 becomes 1.25.
     */
    public void translate(Translation translation)
    {
        super.translate(translation);
        setCoordX(getCoordX() + (float) translation.getOffset().getX());
        setCoordY(getCoordY() + (float) translation.getOffset().getY());
        setCoordZ(getCoordZ() + (float) translation.getOffset().getZ());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;

        PointElement element = TypeHelper.cast(obj, PointElement.class);
        if (element == null)
            return false;

        // Coordinates use exact float comparison, so values that differ only by rounding make the
        // points unequal.
        if (coordX != element.coordX)
            return false;

        if (coordY != element.coordY)
            return false;

        if (coordZ != element.coordZ)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }
}
