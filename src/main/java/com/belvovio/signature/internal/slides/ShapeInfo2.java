/*
 * Wraps a diagram connection and exposes its fields under other names. Type is the index,
 * destination id the layout id, source id the name, and source order the offset. The parent and
 * sibling transition ids are the title and description. The update methods attach the connection
 * to a source or destination point and number it among same-typed connections in a list. The
 * set-point methods take a point's name as a transition id, then rename the point to the
 * connection's model id. Instances sort by offset.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramConnection;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Stores diagramDefinition connection.
 */
class ShapeInfo2 implements Comparable
{
    /**
     * The wrapped connection; every accessor reads or writes it, and unwrapProperties returns this
     * same object.
     */
    private final DiagramConnection properties;

    public final int getIndex()
    {
        return properties.getType();
    }

    public final String getLayoutId()
    {
        return properties.getDestId();
    }

    public final String getName()
    {
        return properties.getSrcId();
    }

    public final long getOffset()
    {
        return properties.getSrcOrd();
    }

    public final String getTitle()
    {
        return properties.getParTransId();
    }

    public final String getDescription()
    {
        return properties.getSibTransId();
    }

    public ShapeInfo2(DiagramConnection properties)
    {
        this.properties = properties;
    }

    /**
     * Builds a connection of the given type with a fresh model id, an upper-cased GUID in braces.
     * The presentation and destination ids are empty, and both transition ids are "0".
     */
    public ShapeInfo2(int index)
    {
        properties = new DiagramConnection();
        properties.setModelId("{" +
            StringHelper.toUpper(ClassType.newGuid().toString()) +
            "}");
        properties.setType(index);
        properties.setPresId(StringHelper.EMPTY);
        properties.setDestId(StringHelper.EMPTY);
        properties.setParTransId("0");
        properties.setSibTransId("0");
    }

    /**
     * Sets the source id to the point's name. It then sets the source order to the number of other
     * list entries with that source id and the same type. Example: a list with this entry and two
     * others of the same source and type gives order 2.
     */
    public final void updateXOrder(ShapeModelBinder point, ShapeItemList list)
    {
        if (point == null)
        {
            throw new ArgumentNullException("point");
        }

        properties.setSrcId(point.getName());

        long ordinar = 0;
        Iterator iterator = list.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ShapeInfo2 info = (ShapeInfo2) iterator.next();
                if (info != this && StringHelper.areEqual(info.getName(), getName())
                    && info.getIndex() == getIndex()) ordinar++;
            }
        }
        finally
        {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }
        properties.setSrcOrd(ordinar);
    }

    /**
     * Same as updateXOrder, but on the destination side: it uses the destination id and sets the
     * destination order.
     */
    public final void updateYOrder(ShapeModelBinder point, ShapeItemList list)
    {
        if (point == null)
        {
            throw new ArgumentNullException("point");
        }

        properties.setDestId(point.getName());

        long ordinar = 0;
        Iterator iterator = list.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ShapeInfo2 info = (ShapeInfo2) iterator.next();
                if (info != this && StringHelper.areEqual(info.getLayoutId(), getLayoutId())
                    && info.getIndex() == getIndex()) ordinar++;
            }
        }
        finally
        {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }
        properties.setDestOrd(ordinar);
    }

    public final void setPointX(ShapeModelBinder point)
    {
        if (point == null)
        {
            throw new ArgumentNullException("point");
        }

        // Reads the point's name before overwriting it with the model id; in the reverse order the
        // model id itself would be stored here.
        properties.setParTransId(point.getName());
        point.setName(properties.getModelId());
    }

    public final void setPointY(ShapeModelBinder point)
    {
        if (point == null)
        {
            throw new ArgumentNullException("point");
        }

        properties.setSibTransId(point.getName());
        point.setName(properties.getModelId());
    }

    public final void setLayoutId(String value)
    {
        if (value == null)
        {
            throw new ArgumentNullException("layoutId");
        }

        // Stores the value as the presentation id, not the destination id that getLayoutId
        // returns.
        properties.setPresId(value);
    }

    /**
     * Compares offsets as unsigned 32-bit values, so only their low 32 bits count. Example:
     * offsets 3 and 5 give -1.
     */
    public final int compareOffset(ShapeInfo2 y)
    {
        if ((getOffset() & 0xffffffffL) > (y.getOffset() & 0xffffffffL))
        {
            return 1;
        }
        if ((getOffset() & 0xffffffffL) < (y.getOffset() & 0xffffffffL))
        {
            return -1;
        }
        return 0;
    }

    public static DiagramConnection unwrapProperties(ShapeInfo2 info)
    {
        return info.properties;
    }

	/**
	 * Casts the argument, so any object other than a ShapeInfo2 throws ClassCastException.
	 */
	@Override
	public int compareTo(Object o){
		return compareOffset((ShapeInfo2)o);
	}
}
