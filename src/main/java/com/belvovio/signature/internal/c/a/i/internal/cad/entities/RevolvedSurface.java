/*
 * Represents a revolved modeler surface entity and serializes it to DXF. The constructor builds
 * each field as a parameter bound to a group code. Most of these are registered with the entity
 * under the AcDbRevolvedSurface subclass, but the two counts and the binary data are created
 * standalone. writeTo emits the inherited entity and surface data, a subclass marker, then every
 * field in a fixed order, expanding the knot list into one value per entry and ending with the
 * extended data. Getters return the field objects themselves, so values are changed on the
 * returned parameter.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.cad.core.engine.internal.parameters.BinaryParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.cad.core.engine.internal.collections.DoubleList;
import com.belvovio.signature.internal.cad.core.engine.system.IDisposable;

public class RevolvedSurface extends ModelerGeometryEntity
{
    /**
     * Both counts use group code 90 and are not registered, so they reach output through the
     * explicit writes in writeTo. Face count is written first, and in the stream only that order
     * tells the two apart.
     */
    private IntParameter faceCount;
    private IntParameter vertexCount;
    private BinaryParameter binaryData;
    private Point3D axisOrigin;
    private Point3D axisDirection;
    private DoubleParameter startAngle;
    private DoubleParameter endAngle;
    /**
     * Knot values have no group code of their own; writeTo emits each one under code 42.
     */
    private DoubleList knotValues;
    private DoubleParameter radius;
    private DoubleParameter tolerance;
    private DoubleParameter length;
    private DoubleParameter width;
    private BooleanParameter closedFlag;
    private BooleanParameter solidFlag;

	public RevolvedSurface()
	{
		super();
        this.setEntityType(55);
        this.faceCount = new IntParameter(90);
        this.vertexCount = new IntParameter(90);
        // Created through the factory but not registered, then given an empty byte array so
        // writeTo has an array to pass to writeBinary until real data is set.
        this.binaryData = (BinaryParameter) ParameterFactory.create(310);
        binaryData.setBytes(new byte[0]);
        // Each point takes one group code per X, Y and Z component (10/20/30 for the origin,
        // 11/21/31 for the direction) and is attached under the subclass name.
        this.axisOrigin = Point3D.create(10, 20, 30);
        axisOrigin.attach("AcDbRevolvedSurface", this);
        this.axisDirection = Point3D.create(11, 21, 31);
        axisDirection.attach("AcDbRevolvedSurface", this);
        this.startAngle = (DoubleParameter) ParameterFactory.createAndRegister(40, this, "AcDbRevolvedSurface");
        this.endAngle = (DoubleParameter) ParameterFactory.createAndRegister(41, this, "AcDbRevolvedSurface");
        this.knotValues = new DoubleList(16);
        this.radius = (DoubleParameter) ParameterFactory.createAndRegister(43, this, "AcDbRevolvedSurface");
        this.tolerance = (DoubleParameter) ParameterFactory.createAndRegister(44, this, "AcDbRevolvedSurface");
        this.length = (DoubleParameter) ParameterFactory.createAndRegister(45, this, "AcDbRevolvedSurface");
        this.width = (DoubleParameter) ParameterFactory.createAndRegister(46, this, "AcDbRevolvedSurface");
        this.closedFlag = (BooleanParameter) ParameterFactory.createAndRegister(290, this, "AcDbRevolvedSurface");
        this.solidFlag = (BooleanParameter) ParameterFactory.createAndRegister(291, this, "AcDbRevolvedSurface");
	}

    public final IntParameter getVertexCount()
	{
		return this.vertexCount;
	}
	
	public final void setVertexCount(IntParameter value)
	{
		this.vertexCount = value;
	}
	
	public final Point3D getAxisOrigin()
	{
		return this.axisOrigin;
	}
	
	public final void setAxisOrigin(Point3D value)
	{
		this.axisOrigin = value;
	}
	
	public final Point3D getAxisDirection()
	{
		return this.axisDirection;
	}
	
	public final void setAxisDirection(Point3D value)
	{
		this.axisDirection = value;
	}
	
	public final BinaryParameter getBinaryData()
	{
		return this.binaryData;
	}
	
	public final void setBinaryData(BinaryParameter value)
	{
		this.binaryData = value;
	}
	
	public final BooleanParameter getSolidFlag()
	{
		return this.solidFlag;
	}
	
	public final void setSolidFlag(BooleanParameter value)
	{
		this.solidFlag = value;
	}
	
	public final DoubleParameter getRadius()
	{
		return this.radius;
	}
	
	public final void setRadius(DoubleParameter value)
	{
		this.radius = value;
	}
	
	public final DoubleParameter getLength()
	{
		return this.length;
	}
	
	public final void setLength(DoubleParameter value)
	{
		this.length = value;
	}
	
	public final IntParameter getFaceCount()
	{
		return this.faceCount;
	}
	
	public final void setFaceCount(IntParameter value)
	{
		this.faceCount = value;
	}
	
	public final DoubleParameter getStartAngle()
	{
		return this.startAngle;
	}
	
	public final void setStartAngle(DoubleParameter value)
	{
		this.startAngle = value;
	}
	
	public final BooleanParameter getClosedFlag()
	{
		return this.closedFlag;
	}
	
	public final void setClosedFlag(BooleanParameter value)
	{
		this.closedFlag = value;
	}
	
	public final DoubleParameter getEndAngle()
	{
		return this.endAngle;
	}
	
	public final void setEndAngle(DoubleParameter value)
	{
		this.endAngle = value;
	}
	
	public final DoubleParameter getTolerance()
	{
		return this.tolerance;
	}
	
	public final void setTolerance(DoubleParameter value)
	{
		this.tolerance = value;
	}
	
	public final DoubleParameter getWidth()
	{
		return this.width;
	}
	
	public final void setWidth(DoubleParameter value)
	{
		this.width = value;
	}
	
	public final DoubleList getKnotValues()
	{
		return this.knotValues;
	}
	
	public final void setKnotValues(DoubleList value)
	{
		this.knotValues = value;
	}
	
	@Override
	public void accept(DocumentVisitor visitor)
	{
		visitor.visit(this);
	}
	
	/**
	 * The order of writes fixes the record layout: base entity data, surface data, the code-100
	 * subclass marker, then the fields. Every field must be non-null here, since the points, the
	 * binary parameter and the knot list are dereferenced directly.
	 */
	@Override
	public void writeTo(DxfWriter writer, StreamContainer stream)
	{
		this.writeEntityData(writer, stream);
		this.writeSurfaces(writer, stream);
		writer.writeString(stream, "100", "AcDbRevolvedSurface");
		writer.writeParameter(stream, this.faceCount);
		writer.writeParameter(stream, this.vertexCount);
		// The raw bytes are passed rather than the parameter, so this call supplies no group code
		// from binaryData.
		writer.writeBinary(this.binaryData.getBytes(), stream);
		// Points are written one component at a time through their own parameters, so the origin X
		// goes out under 10 and the direction Z under 31.
		writer.writeParameter(stream, this.axisOrigin.getXParameter());
		writer.writeParameter(stream, this.axisOrigin.getYParameter());
		writer.writeParameter(stream, this.axisOrigin.getZParameter());
		writer.writeParameter(stream, this.axisDirection.getXParameter());
		writer.writeParameter(stream, this.axisDirection.getYParameter());
		writer.writeParameter(stream, this.axisDirection.getZParameter());
		writer.writeParameter(stream, this.startAngle);
		writer.writeParameter(stream, this.endAngle);
		// each knot value is written under group code 42
		final DoubleList.Iterator iterator = this.knotValues.getIterator();
		try
		{
			while (iterator.moveNext())
			{
				double t = iterator.getCurrent();
				writer.writeDouble(stream, IntParser.convert(42), t);
			}
		}
		finally
		{
			// Runs even if a write throws, and disposes the iterator only when it implements
			// IDisposable.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		
		writer.writeParameter(stream, this.radius);
		writer.writeParameter(stream, this.tolerance);
		writer.writeParameter(stream, this.length);
		writer.writeParameter(stream, this.width);
		writer.writeParameter(stream, this.closedFlag);
		writer.writeParameter(stream, this.solidFlag);
		writer.writeExtendedData(stream, this.getExtendedData());
	}
}
