/*
 * Models a lightweight polyline entity whose scalar values are group-coded value objects
 * registered under the "AcDbPolyline" subclass, plus index-parallel lists of vertices, bulges,
 * start widths and owner handles. The constructor creates and registers those values, the
 * accessors read or replace them, and writeTo turns them into DXF group-code pairs. Output order
 * is the entity header, subclass marker, color and line type, the scalar values, each vertex with
 * its matching per-vertex entries, and finally the normal and extended data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DwgReference;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/// <summary>
/// The POLYLINE entity represents a sequence of vertices connected by straight line segments.
/// </summary>

public class Polyline extends Entity2 
{
	/**
	 * These six are final because they are created and registered once in the constructor; their
	 * setters change the value held inside, so the registered objects stay the ones that hold the
	 * data.
	 */
	private final DoubleProperty constantWidth;
	private final DoubleProperty elevation;
	private final CadTypedValue vertexCount;
	private final CadHandleValue flags;
	private final DoubleProperty thickness;
	private final DwgReference extraCount;
	/**
	 * The four lists are parallel by index: writeTo pairs entry i of bulges, startWidths and
	 * ownerHandles with vertex i, and entries past the last vertex are never written.
	 */
	private ObjectList<ImageCommonBlock> vertices;
	private ObjectList<DoubleProperty> startWidths;
	private ObjectList<DwgReference> ownerHandles;
	private ObjectList<DoubleProperty> bulges;

	/// <summary>
	/// Initializes a new instance of the Polyline class.
	/// </summary>

	public Polyline()
	{
		setCode(20);
		// Color and line type are created with this entity and the subclass name as owner, unlike
		// the scalar values below, which come from the plain factory call.
		setColor((CadHandleValue) ObjectFactory.createFor(62, this, "AcDbPolyline"));
		setLineType((CadStringValue) ObjectFactory.createFor(6, this, "AcDbPolyline"));
		// Binds the inherited normal to this subclass; writeTo emits it as codes 210, 220 and 230.
		getNormal().bind("AcDbPolyline", this);
		this.vertexCount = (CadTypedValue) ObjectFactory.create(90);
		this.flags = (CadHandleValue) ObjectFactory.create(70);
		this.constantWidth = (DoubleProperty) ObjectFactory.create(43);
		this.elevation = (DoubleProperty) ObjectFactory.create(38);
		this.thickness = (DoubleProperty) ObjectFactory.create(39);
		this.extraCount = ObjectFactory.create(91);
		// Registers the six scalar values under the subclass name, in this order.
		addProperty("AcDbPolyline", this.vertexCount);
		addProperty("AcDbPolyline", this.flags);
		addProperty("AcDbPolyline", this.constantWidth);
		addProperty("AcDbPolyline", this.elevation);
		addProperty("AcDbPolyline", this.thickness);
		addProperty("AcDbPolyline", this.extraCount);
		this.vertices = new ObjectList<ImageCommonBlock>();
		this.bulges = new ObjectList<DoubleProperty>();
		this.startWidths = new ObjectList<DoubleProperty>();
		this.ownerHandles = new ObjectList<DwgReference>();
	}

	/// <summary>
	/// Gets the Color
	/// </summary>

	private CadHandleValue color;

	public final CadHandleValue getColor()
	{
		return this.color;
	}

	public final void setColor(CadHandleValue value)
	{
		this.color = value;
	}

	/// <summary>
	/// Gets the line type.
	/// </summary>

	private CadStringValue lineType;

	public final CadStringValue getLineType()
	{
		return this.lineType;
	}

	public final void setLineType(CadStringValue value)
	{
		this.lineType = value;
	}

	/// <summary>
	/// Gets the vertices.
	/// </summary>

	public final ObjectList<ImageCommonBlock> getVertices()
	{
		return this.vertices;
	}

	/**
	 * Stores the given list reference as is, so later changes to that list show up in writeTo.
	 */
	public final void setVertices(ObjectList<ImageCommonBlock> value)
	{
		this.vertices = value;
	}

	/// <summary>
	/// Gets or sets the elevation.
	/// </summary>

	public final double getElevation()
	{
		return this.elevation.getValue().doubleValue();
	}

	public final void setElevation(double value)
	{
		this.elevation.setValue(value);
	}

	/// <summary>
	/// Gets or sets the width.
	/// </summary>

	public final double getConstantWidth()
	{
		return this.constantWidth.getValue().doubleValue();
	}

	public final void setConstantWidth(double value)
	{
		this.constantWidth.setValue(value);
	}

	/// <summary>
	/// Gets the start widths.
	/// </summary>

	public final ObjectList<DoubleProperty> getStartWidths()
	{
		return this.startWidths;
	}

	public final void setStartWidths(ObjectList<DoubleProperty> value)
	{
		this.startWidths = value;
	}

	/// <summary>
	/// Gets the owner handles.
	/// </summary>

	public final ObjectList<DwgReference> getOwnerHandles()
	{
		return this.ownerHandles;
	}

	public final void setOwnerHandles(ObjectList<DwgReference> value)
	{
		this.ownerHandles = value;
	}

	/// <summary>
	/// Gets the flags.
	/// </summary>

	public final short getFlags()
	{
		return this.flags.getValue().shortValue();
	}

	public final void setFlags(short value)
	{
		this.flags.setValue(value);
	}

	/// <summary>
	/// Gets the bulges.
	/// </summary>

	public final ObjectList<DoubleProperty> getBulges()
	{
		return this.bulges;
	}

	public final void setBulges(ObjectList<DoubleProperty> value)
	{
		this.bulges = value;
	}

	/// <summary>
	/// Gets or sets the thickness.
	/// </summary>

	public final double getThickness()
	{
		return this.thickness.getValue().doubleValue();
	}

	public final void setThickness(double value)
	{
		this.thickness.setValue(value);
	}

	/// <summary>
	/// Gets or sets the vertex count.
	/// </summary>

	public final int getVertexCount()
	{
		// The count is a stored value, not derived from the vertices list; after setVertexCount(3)
		// with five vertices, code 90 is written as 3 while five coordinate pairs follow.
		return this.vertexCount.getValue().intValue();
	}

	public final void setVertexCount(int value)
	{
		this.vertexCount.setValue(value);
	}

	/// <summary>
	/// Gets the type code of Entity.
	/// </summary>

	@Override
	public int getTypeCode()
	{
		// Returns a fixed type code, whatever the flags or vertices hold.
		return 77;
	}

	/// <summary>
	/// Allows 'Double Dispatch'.
	/// </summary>

	@Override
	public void accept(DwgVisitor visitor)
	{
		visitor.visit(this);
	}

	@Override
	public void writeTo(DxfWriter dxfWriter, DataWriter writer)
	{
		// The header must come first, before the subclass marker and the subclass values that
		// follow it.
		writeEntityHeader(dxfWriter, writer);
		dxfWriter.writePair(writer, "100", "AcDbPolyline");
		dxfWriter.writeProperty(writer, this.color);
		dxfWriter.writeProperty(writer, this.lineType);
		// Scalars are written in a fixed order: 90, 70, 43, 38, 39.
		dxfWriter.writeValue(this.entityData, writer, 90, getVertexCount(), "AcDbPolyline");
		dxfWriter.writeValue(this.entityData, writer, 70, getFlags(), "AcDbPolyline");
		dxfWriter.writeValue(this.entityData, writer, 43, getConstantWidth(), "AcDbPolyline");
		dxfWriter.writeValue(this.entityData, writer, 38, getElevation(), "AcDbPolyline");
		dxfWriter.writeValue(this.entityData, writer, 39, getThickness(), "AcDbPolyline");
		// Walks the vertices; for three vertices and two bulges, vertices 0 and 1 get a bulge
		// while vertex 2 gets only its coordinates.
		for (int i = 0; i < this.vertices.size(); i++)
		{
			// Each vertex writes only X under code 10 and Y under code 20, with the code formatted
			// using the invariant culture; no Z is written per vertex.
			dxfWriter.writeCoordinate(writer, IntFormatter.format(10, CultureInfo2.getInvariantCulture()), this.vertices.get_Item(i).getX());
			dxfWriter.writeCoordinate(writer, IntFormatter.format(20, CultureInfo2.getInvariantCulture()), this.vertices.get_Item(i).getY());
			// The size checks let the per-vertex lists be shorter than the vertices list without
			// going out of range.
			if (i < this.bulges.size())
			{
				dxfWriter.writeProperty(writer, this.bulges.get_Item(i));
			}

			if (i < this.startWidths.size())
			{
				dxfWriter.writeProperty(writer, this.startWidths.get_Item(i));
			}

			if (i < this.ownerHandles.size())
			{
				dxfWriter.writeProperty(writer, this.ownerHandles.get_Item(i));
			}
		}

		// The normal is written after all vertices, so it closes the subclass data.
		dxfWriter.writeValue(this.entityData, writer, 210, getNormal().getX(), "AcDbPolyline");
		dxfWriter.writeValue(this.entityData, writer, 220, getNormal().getY(), "AcDbPolyline");
		dxfWriter.writeValue(this.entityData, writer, 230, getNormal().getZ(), "AcDbPolyline");
		// Extended data goes last, after every subclass value.
		dxfWriter.writeExtendedData(writer, getExtendedData());
	}
}
