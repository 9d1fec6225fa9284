/*
 * Holds a circle entity's center, radius and thickness. It writes them as DXF group codes after
 * the common entity fields and before the extended data.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;

public class CadCircle extends CadPlanarEntity implements ICadCircle
{
	private Point3D center = new Point3D();
	private double radius = 0;
	private double thickness = 0;

	@Override
	public final Point3D getCenter()
	{
		return center;
	}

	@Override
	public final void setCenter(Point3D value)
	{
		center = value;
	}

	@Override
	public final double getRadius()
	{
		return radius;
	}

	@Override
	public final void setRadius(double value)
	{
		radius = value;
	}

	@Override
	public final double getThickness()
	{
		return thickness;
	}

	@Override
	public final void setThickness(double value)
	{
		thickness = value;
	}

	@Override
	public int getTypeCode()
	{
		// CadEntity.writeCommonFields maps this value to the DXF entity name written under code 0.
		return 51;
	}

	/**
	 * Writes codes in this order: 39 thickness, 10/20/30 center, 40 radius, then 210/220/230 from
	 * the extrusion returned by getExtrusion.
	 */
	public final void writeCircleData(DxfWriter writer, StreamContainer strm)
	{
		writer.write(strm, "100", "AcDbCircle");
		writer.write(strm, 39, thickness);
		writer.write(strm, 10, center.getX());
		writer.write(strm, 20, center.getY());
		writer.write(strm, 30, center.getZ());
		writer.write(strm, 40, radius);
		Point3D normal = getExtrusion();
		writer.write(strm, 210, normal.getX());
		writer.write(strm, 220, normal.getY());
		writer.write(strm, 230, normal.getZ());
	}

	@Override
	public void writeEntity(DxfWriter writer, StreamContainer strm)
	{
		writeCommon(writer, strm);
		writeCircleData(writer, strm);
		writer.write(strm, getExtendedData());
	}
}
