/*
 * Holds a CAD entity's extra data: a map from integer keys to strings, a list of 3D points and six
 * scalar values. The constructor puts an empty map and an empty point list in place, so both start
 * non-null. The scalars have getters only and keep Java's zero defaults within this class.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.imaging.core.collections.generic.lists.ItemList;

import java.util.HashMap;
import java.util.Map;

public class ExtendedEntity extends CadEntity
{
    private Map<Integer, String> parameterMap;
    public final void setParameterMap(Map<Integer, String> value)
    {
        parameterMap = value;
    }

    private int rowCount;
    public final int getRowCount()
    {
        return rowCount;
    }

    /**
     * The setter stores the caller's list reference itself rather than a copy, so changes made
     * through either reference are seen by both.
     */
    private ItemList<Point3D> pointList;
    public final ItemList<Point3D> getPointList()
    {
        return pointList;
    }
    public final void setPointList(ItemList<Point3D> value)
    {
        pointList = value;
    }

    private short styleCode;
    public final short getStyleCode()
    {
        return styleCode;
    }

    private int sourceIndex;
    public final int getSourceIndex()
    {
        return sourceIndex;
    }

    private int weight;
    public final int getWeight()
    {
        return weight;
    }

    private double scaleFactor;
    public final double getScaleFactor()
    {
        return scaleFactor;
    }

    private int flags;
    public final int getFlags()
    {
        return flags;
    }

    public ExtendedEntity()
    {
        setPointList(new ItemList<Point3D>());
        setParameterMap(new HashMap<Integer, String>());
    }
}
