package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.surfaces;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entityfactory.SplineContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entityfactory.SplineFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.IntersectionCurveEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsing.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsing.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Represents a spline surface definition.
 *
 */
public class SplineSurface extends SurfaceBase
{
    /**
     * This starts as an empty list. setPatches may replace it, and equals compares it through
     * listsEqual.
     */
    private ObjectList<IntersectionCurveEntity> patches = new ObjectList<IntersectionCurveEntity>();
    private SplineContext context;

    /**
     * Initializes a new instance of the SplineSurface class.
     *
     * @param context Spline processing context.
     */
    public SplineSurface(SplineContext context)
    {
        // The context is kept for SplineFactory when initialize runs.
        this.context = context;
    }

    /**
     * Gets the patches.
     */
    public final ObjectList<IntersectionCurveEntity> getPatches()
    {
        return this.patches;
    }

    /**
     * Sets the patches.
     */
    public final void setPatches(ObjectList<IntersectionCurveEntity> value)
    {
        this.patches = value;
    }

    /**
     * Gets the entity kind.
     */
    @Override
    public String getKind()
    {
        return "spline-surface";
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
        // The origin is fixed at (0,0,0,1); the parsed values are not read for geometry here.
        setOrigin(new Point3D(0.0, 0.0, 0.0, 1.0));
        // The element is built from the entity name and context. Only IntersectionCurveEntity
        // results are kept and anything else is dropped. Each call appends, so initializing twice
        // adds two patches.
        DrawingElement element = SplineFactory.create(name, context);
        if (TypeHelper.isInstance(element, IntersectionCurveEntity.class))
        {
            patches.addItem((IntersectionCurveEntity)element);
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

        SplineSurface other = TypeHelper.as(obj, SplineSurface.class);
        if (other == null)
        {
            return false;
        }

        // Patches are compared through listsEqual after the base fields match.
        return listsEqual(patches, other.patches);
    }

    /**
     * Returns the hash code.
     *
     * @return The hash value.
     */
    @Override
    public int hashCode()
    {
        // The base hash alone stays consistent with equals, since patch-equal surfaces are also
        // base-equal.
        return super.hashCode();
    }
}
