/*
 * Represents a trace entity made of four corner points, a thickness and a normal, and writes it to
 * DXF. The constructor creates each point from three group codes, attaches it under the AcDbTrace
 * subclass, registers the thickness there, and sets the entity type. Unlike the points, thickness
 * sits in a final field and is exposed as a plain double that reads and writes the value inside
 * its parameter. writeTo emits the entity data and the subclass marker, then each coordinate under
 * its own code, with thickness placed between the points and the normal.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

public class Trace2 extends CadEntityType
{
    private Point3D normal;
    private Point3D point1;
    private Point3D point4;
    private Point3D point2;
    /**
     * Final, so the registered thickness parameter is never replaced; setThickness changes its
     * value in place, boxing and unboxing between double and Double.
     */
    private final DoubleParameter thickness;
    private Point3D point3;

	public Trace2()
	{
		super();
        this.normal = Point3D.create(210, 220, 230);
        this.normal.attach("AcDbTrace", this);
        this.point1 = Point3D.create(10, 20, 30);
        this.point1.attach("AcDbTrace", this);
        this.point2 = Point3D.create(11, 21, 31);
        this.point2.attach("AcDbTrace", this);
        this.point3 = Point3D.create(12, 22, 32);
        this.point3.attach("AcDbTrace", this);
        this.point4 = Point3D.create(13, 23, 33);
        this.point4.attach("AcDbTrace", this);
        this.thickness = (DoubleParameter) ParameterFactory.createAndRegister(39, this, "AcDbTrace");
        this.setEntityType(36);
	}

	public final Point3D getNormalDirection()
	{
		return this.normal;
	}
	
	public final void setNormalDirection(Point3D value)
	{
		this.normal = value;
	}
	
	public final Point3D getPoint1()
	{
		return this.point1;
	}
	
	public final void setPoint1(Point3D value)
	{
		this.point1 = value;
	}
	
	public final Point3D getPoint4()
	{
		return this.point4;
	}
	
	public final void setPoint4(Point3D value)
	{
		this.point4 = value;
	}
	
	public final Point3D getPoint2()
	{
		return this.point2;
	}
	
	public final void setPoint2(Point3D value)
	{
		this.point2 = value;
	}
	
	public final double getThickness()
	{
		// doubleValue is called directly on the stored value, so a parameter holding null makes
		// this throw NullPointerException.
		return this.thickness.getValue().doubleValue();
	}
	
	public final void setThickness(double value)
	{
		this.thickness.setValue(Double.valueOf(value));
	}
	
	public final Point3D getPoint3()
	{
		return this.point3;
	}
	
	public final void setPoint3(Point3D value)
	{
		this.point3 = value;
	}
	
	@Override
	public void accept(DocumentVisitor visitor)
	{
		visitor.visit(this);
	}
	
	@Override
	public void writeTo(DxfWriter writer, StreamContainer stream)
	{
		// Each coordinate is written with dxfVersion, its group code and the subclass name;
		// point2, for example, goes out under 11, 21 and 31. Points are written in the order 1, 2,
		// 3, 4 regardless of field order, and thickness is written through getThickness as a plain
		// double rather than as its parameter.
		this.writeEntityData(writer, stream);
		writer.writeString(stream, "100", "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 10, this.point1.getX(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 20, this.point1.getY(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 30, this.point1.getZ(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 11, this.point2.getX(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 21, this.point2.getY(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 31, this.point2.getZ(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 12, this.point3.getX(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 22, this.point3.getY(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 32, this.point3.getZ(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 13, this.point4.getX(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 23, this.point4.getY(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 33, this.point4.getZ(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 39, this.getThickness(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 210, this.normal.getX(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 220, this.normal.getY(), "AcDbTrace");
		writer.writeVersionedDouble(dxfVersion, stream, 230, this.normal.getZ(), "AcDbTrace");
		writer.writeExtendedData(stream, this.getExtendedData());
	}
}
