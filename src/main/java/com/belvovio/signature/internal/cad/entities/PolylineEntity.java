/*
 * Represents a polyline as 2D vertices, together with lists of widths, bulges, source widths and
 * vertex indices, plus elevation, constant width and thickness. The three doubles are public
 * fields that start at NaN, and their getters report NaN as 0.0. The internal flag uses -32768 as
 * a not-set marker, which its getter reports as null. The constructor gives all five lists empty
 * instances.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.imaging.core.collections.generic.lists.ItemList;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;

/**
 * represents cad polyline entity
 */
public class PolylineEntity extends ExtrudedEntity
{
	private short reservedShort = -32768;
	private short internalPolyLineFlag = -32768;
        
        @Override
        @EntityLabel(name = "getExtrusionDirection")
	public Point3D getExtrusionDirection()
	{
		return super.getExtrusionDirection();
	}
	private int pointCount;

	private ItemList<Point2D> vertexData;
	public final ItemList<Point2D> getVertexData()
	{
		return vertexData;
	}
	public final void setVertexData(ItemList<Point2D> value)
	{
		vertexData = value;
	}

	/**
	 * Public, so callers may assign it directly. Assigning NaN restores the unset state, which
	 * getElevation reads as 0.0; for example, NaN gives 0.0 and 12.5 gives 12.5.
	 */
	public double elevation = Double.NaN;
        @EntityLabel(name = "getElevation")
	public final double getElevation()
	{
		if (DoubleChecks.isNaN(elevation))
		{
			return 0.0;
		}
		return elevation;
	}

	public double constantWidth = Double.NaN;
        @EntityLabel(name = "getConstantWidth")
	public final double getConstantWidth()
	{
		if (DoubleChecks.isNaN(constantWidth))
		{
			return 0.0;
		}
		return constantWidth;
	}

	private ItemList<Double> widthValues;
	public final ItemList<Double> getWidthValues()
	{
		return widthValues;
	}
	public final void setWidthValues(ItemList<Double> value)
	{
		widthValues = value;
	}



	private ItemList<Double> bulgeValues;
	public final ItemList<Double> getBulgeValues()
	{
		return bulgeValues;
	}
	public final void setBulgeValues(ItemList<Double> value)
	{
		bulgeValues = value;
	}

	private ItemList<Integer> vertexIndices;
	public final ItemList<Integer> getVertexIndices()
	{
		return vertexIndices;
	}
	public final void setVertexIndices(ItemList<Integer> value)
	{
		vertexIndices = value;
	}

        /**
         * Not final, unlike most accessors in this class, so a subclass override also changes what
         * getInternalPolyLineFlagOrZero returns.
         */
        @EntityLabel(name = "getInternalPolyLineFlag")
	public Short getInternalPolyLineFlag()
	{
		if (-32768 == internalPolyLineFlag)
		{
			return null;
		}
		return internalPolyLineFlag;
	}

	public final short getInternalPolyLineFlagOrZero()
	{
		// Passes the nullable flag with a fallback of 0 to NullCoalescer.coalesce, then unboxes
		// the result. The initial -32768 comes out as 0, and a stored 4 stays 4.
		return NullCoalescer.coalesce(getInternalPolyLineFlag(), (short)0).shortValue();
	}

	private ItemList<Double> sourceWidths;
	public final ItemList<Double> getSourceWidths()
	{
		return sourceWidths;
	}
	public final void setSourceWidths(ItemList<Double> value)
	{
		sourceWidths = value;
	}

        @EntityLabel(name = "getThickness")
	public final double getThickness()
	{
		if (DoubleChecks.isNaN(thickness))
		{
			return 0.0;
		}
		return thickness;
	}
	/**
	 * Declared after its getter, but like elevation it is public and starts as NaN.
	 */
	public double thickness = Double.NaN;

        @EntityLabel(name = "getPointCount")
	public final int getPointCount()
	{
		return pointCount;
	}


        @Override
	public int getTypeCode()
	{
		return 77;
	}

	public PolylineEntity()
	{
		setVertexData(new ItemList<Point2D>());
		setSourceWidths(new ItemList<Double>());
		setWidthValues(new ItemList<Double>());
		setBulgeValues(new ItemList<Double>());
		setVertexIndices(new ItemList<Integer>());
	}
}
