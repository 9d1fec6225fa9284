/*
 * Holds a line entity's two end points and its thickness, and writes them as DXF group codes. The
 * order is the common entity fields, then the AcDbLine block, then the extended data.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;

public class CadLine extends CadPlanarEntity implements ICadLine
{
	private Point3D startPoint = new Point3D();
	private Point3D endPoint = new Point3D();
	private double thickness;

	@Override
	public final Point3D getStartPoint()
	{
		return startPoint;
	}

	@Override
	public final void setStartPoint(Point3D value)
	{
		startPoint = value;
	}

	@Override
	public final Point3D getEndPoint()
	{
		return endPoint;
	}

	@Override
	public final void setEndPoint(Point3D value)
	{
		endPoint = value;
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
		// writeCommonFields maps this value to the entity name written under code 0.
		return 49;
	}

	@Override
	public void writeEntity(DxfWriter writer, StreamContainer strm)
	{
		writeCommon(writer, strm);
		writer.write(strm, "100", "AcDbLine");
		// Codes are 39 thickness, 10/20/30 start point and 11/21/31 end point, followed by the
		// extrusion under 210/220/230.
		writer.write(strm, 39, thickness);
		writer.write(strm, 10, startPoint.getX());
		writer.write(strm, 20, startPoint.getY());
		writer.write(strm, 30, startPoint.getZ());
		writer.write(strm, 11, endPoint.getX());
		writer.write(strm, 21, endPoint.getY());
		writer.write(strm, 31, endPoint.getZ());
		Point3D normal = getExtrusion();
		writer.write(strm, 210, normal.getX());
		writer.write(strm, 220, normal.getY());
		writer.write(strm, 230, normal.getZ());
		writer.write(strm, getExtendedData());
	}
}
