package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.surfaces;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsing.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsing.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Represents a sphere surface definition.
 *
 */
public class SphereSurface extends SurfaceBase
{
    private Point3D center;
    private float radius;

    /**
     * Gets the radius.
     */
    public final float getRadius()
    {
        return this.radius;
    }

    /**
     * Sets the radius.
     */
    public final void setRadius(float value)
    {
        this.radius = value;
    }

    /**
     * Gets the center.
     */
    public final Point3D getCenter()
    {
        return this.center;
    }

    /**
     * Sets the center.
     */
    public final void setCenter(Point3D value)
    {
        this.center = value;
    }

    /**
     * Gets the entity kind.
     */
    @Override
    public String getKind()
    {
        return "sphere-surface";
    }

    /**
     * Initializes the entity from parsed data.
     *
     * @param name Entity name.
     * @param info Attribute metadata.
     * @param values Parsed numeric values.
     * @param parameters Parsed string parameters.
     */
    @Override
    public void initialize(String name, AttributeInfo info, FloatList values, ObjectList<String> parameters)
    {
        super.initialize(name, info, values, parameters);
        // The values hold origin at 0-2, radius at 3 and center at 7-9; indexes 4-6 are not read.
        // At least ten values are required.
        setOrigin(new Point3D(values.get(0), values.get(1), values.get(2), 1.0));
        radius = values.get(3);
        // Initializing overwrites any center or radius given earlier through the setters.
        center = new Point3D(values.get(7), values.get(8), values.get(9), 1.0);
    }

    /**
     * Determines whether this instance equals another object.
     *
     * @param obj The object to compare.
     * @return True when equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
        {
            return false;
        }

        SphereSurface other = TypeHelper.as(obj, SphereSurface.class);
        if (other == null)
        {
            return false;
        }

        // Beyond the base fields, only center and radius decide equality, and a NaN radius never
        // matches.
        return Point3D.areEqual(center, other.center) && radius == other.radius;
    }

    /**
     * Returns the hash code.
     *
     * @return The hash value.
     */
    @Override
    public int hashCode()
    {
        // The base hash alone stays consistent with equals here.
        return super.hashCode();
    }
}
