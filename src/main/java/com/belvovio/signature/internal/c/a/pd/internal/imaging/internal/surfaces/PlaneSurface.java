package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.surfaces;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Boundary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.CadSurfaceEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsing.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsing.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Represents a planar surface definition.
 *
 */
public class PlaneSurface extends SurfaceBase
{
    private Point3D firstPoint;
    private Point3D secondPoint;
    /**
     * This starts as IDENTITY. equals calls transform.equals directly, so the field must not be
     * set to null.
     */
    private Point2 transform = Point2.IDENTITY;
    private String label;
    private CadSurfaceEntity extent;
    private Boundary boundary;

    /**
     * Gets the extent.
     */
    public final CadSurfaceEntity getExtent()
    {
        return this.extent;
    }

    /**
     * Sets the extent.
     */
    public final void setExtent(CadSurfaceEntity value)
    {
        this.extent = value;
    }

    /**
     * Gets the boundaries.
     */
    public final Boundary getBoundary()
    {
        return this.boundary;
    }

    /**
     * Sets the boundaries.
     */
    public final void setBoundary(Boundary value)
    {
        this.boundary = value;
    }

    /**
     * Gets the label.
     */
    public final String getLabel()
    {
        return label;
    }

    /**
     * Sets the label.
     */
    public final void setLabel(String value)
    {
        this.label = value;
    }

    /**
     * Gets the transform.
     */
    public final Point2 getTransform()
    {
        return transform;
    }

    /**
     * Sets the transform.
     */
    public final void setTransform(Point2 value)
    {
        this.transform = value;
    }

    /**
     * Gets the entity kind.
     */
    @Override
    public String getKind()
    {
        return "plane-surface";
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
        // The values hold origin at 0-2, first point at 3-5 and second point at 6-8, so at least
        // nine values are required.
        super.initialize(name, info, values, parameters);
        setOrigin(new Point3D(values.get(0), values.get(1), values.get(2), 1.0));
        firstPoint = new Point3D(values.get(3), values.get(4), values.get(5), 1.0);
        secondPoint = new Point3D(values.get(6), values.get(7), values.get(8), 1.0);

        // The label is taken only from a non-empty third parameter. Otherwise any label already
        // set through setLabel is kept.
        if (parameters.size() > 2 && !StringUtils.isNullOrEmpty(parameters.get_Item(2)))
        {
            label = parameters.get_Item(2);
        }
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

        PlaneSurface other = TypeHelper.as(obj, PlaneSurface.class);
        if (other == null)
        {
            return false;
        }

        // Label, extent and boundary do not take part in equality.
        return Point3D.areEqual(firstPoint, other.firstPoint)
            && Point3D.areEqual(secondPoint, other.secondPoint)
            && transform.equals(other.transform);
    }

    /**
     * Returns the hash code.
     *
     * @return The hash value.
     */
    @Override
    public int hashCode()
    {
        // The base hash alone stays consistent with equals, since equal planes are also equal in
        // the base.
        return super.hashCode();
    }
}
