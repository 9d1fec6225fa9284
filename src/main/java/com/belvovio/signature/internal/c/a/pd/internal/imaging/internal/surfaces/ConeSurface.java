/*
 * Holds a cone surface parsed from numeric values and string parameters. initialize reads the
 * origin, axis and radius from the value list and picks a tag name. appendArguments renders child
 * arguments as text, formatting the third direction specially. equals compares tag name, radius
 * and axis after the base comparison. The tag name comes from the fifth string parameter when one
 * exists, otherwise from the third Direction2 child, and otherwise stays null. Material is only
 * stored through its accessors and takes no part in equality.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.surfaces;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Material;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entityfactory.Direction2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.TextFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Predicate2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsing.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsing.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

/**
 * Represents a cone surface definition.
 *
 */
public class ConeSurface extends SurfaceBase
{
    private Material material;
    /**
     * Null unless initialize finds a fifth parameter or at least three Direction2 children.
     */
    private String tagName;
    private float radius;
    private Point3D axis;

    /**
     * Gets the material.
     */
    public final Material getMaterial()
    {
        return this.material;
    }

    /**
     * Sets the material.
     */
    public final void setMaterial(Material value)
    {
        this.material = value;
    }

    /**
     * Gets the tag name.
     */
    public final String getTagName()
    {
        return tagName;
    }

    /**
     * Gets the radius.
     */
    public final float getRadius()
    {
        return radius;
    }

    /**
     * Gets the axis.
     */
    public final Point3D getAxis()
    {
        return axis;
    }

    /**
     * Gets the entity kind.
     */
    @Override
    public String getKind()
    {
        return "cone-surface";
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
        // Values 0 to 2 give the origin, 3 to 5 the axis and 6 the radius, so at least seven
        // values are read. Each point gets 1.0 as its fourth coordinate.
        setOrigin(new Point3D(values.get(0), values.get(1), values.get(2), 1.0));
        axis = new Point3D(values.get(3), values.get(4), values.get(5), 1.0);
        radius = values.get(6);

        if (parameters.size() > 4)
        {
            // A fifth parameter wins even when it is empty, and the direction children are then
            // not examined.
            tagName = parameters.get_Item(4);
        }
        else if (children != null)
        {
            ObjectList<Object> directions = children.findAll(new Predicate2<Object>()
            {
                @Override
                public boolean test(Object item)
                {
                    return item instanceof Direction2;
                }
            });
            // Index 2 is the third Direction2 child in the order findAll returns them. With two or
            // fewer, the tag name is left unchanged.
            if (directions.size() > 2)
            {
                tagName = TextFormatter.formatDirection((com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entityfactory.Direction2)directions.get_Item(2));
            }
        }
    }

    /**
     * Appends the formatted arguments to the given text.
     *
     * @param value Base text.
     * @param arguments Child arguments.
     * @return Resulting text.
     */
    @Override
    protected String appendArguments(String value, ObjectList<Object> arguments)
    {
        int directionIndex = 0;
        Iterator<Object> iterator = arguments.iterator();
        try
        {
            while (iterator.hasNext())
            {
                Object argument = iterator.next();
                String text;
                // The post-increment counts only Direction2 arguments, because && skips it for
                // anything else. For arguments [2.5, d1, d2, d3], only d3 sees index 2 and goes
                // through formatDirection, while all the others, including d1 and d2, use
                // formatValue.
                if (TypeHelper.isInstance(argument, Direction2.class) && directionIndex++ == 2)
                {
                    text = TextFormatter.formatDirection((Direction2)argument);
                }
                else
                {
                    text = formatValue(argument);
                }

                // Null or empty text is dropped, and each kept piece is appended with one leading
                // space.
                if (!StringUtils.isNullOrEmpty(text))
                {
                    value = StringUtils.concat(value, StringUtils.format(" {0}", text));
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }
        return value;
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

        ConeSurface other = TypeHelper.as(obj, ConeSurface.class);
        if (other == null)
        {
            return false;
        }

        // Radius uses float ==, so a NaN radius never matches and 0.0 matches -0.0.
        return StringUtils.areEqual(tagName, other.tagName)
            && radius == other.radius
            && Point3D.areEqual(axis, other.axis);
    }

    /**
     * Returns the hash code.
     *
     * @return The hash value.
     */
    @Override
    public int hashCode()
    {
        // Only the base hash is used, so tag name, radius and axis do not affect it.
        return super.hashCode();
    }
}
