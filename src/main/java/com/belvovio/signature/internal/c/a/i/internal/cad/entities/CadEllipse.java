/*
 * Holds an ellipse entity with a center point and a ratio. Its constructor sets the start and end
 * angles to cover a full turn, and writeEntity writes it as DXF group codes.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;

public class CadEllipse extends Arc2 implements ICadEllipse
{
	private Point3D center;
	private double ratio;

	@Override
	public final Point3D getCenter2()
	{
		return center;
	}

	@Override
	public final void setCenter2(Point3D value)
	{
		center = value;
	}

	@Override
	public final Point3D getAxisEnd()
	{
		// Offsets the center along Z only. Example: a center of (1, 2, 3) with a ratio of 0.5
		// gives (1, 2, 3.5).
		return Point3D.add(center, new Point3D(0, 0, ratio));
	}

	@Override
	public final double getRatio()
	{
		return ratio;
	}

	@Override
	public final void setRatio(double value)
	{
		ratio = value;
	}

	@Override
	public int getTypeCode()
	{
		return 10;
	}

	public CadEllipse()
	{
		setStartAngle(0);
		setEndAngle(2 * Math.PI);
		center = new Point3D();
	}

	@Override
	public void writeEntity(DxfWriter writer, StreamContainer strm)
	{
		writeCommon(writer, strm);
		writer.write(strm, "100", "AcDbEllipse");
		// Codes 10 to 30 come from getCenter(), which is not declared in this class. Codes 11 to
		// 31 come from the center field, which is exposed as getCenter2.
		writer.write(strm, 10, getCenter().getX());
		writer.write(strm, 20, getCenter().getY());
		writer.write(strm, 30, getCenter().getZ());
		writer.write(strm, 11, center.getX());
		writer.write(strm, 21, center.getY());
		writer.write(strm, 31, center.getZ());
		Point3D normal = getExtrusion();
		writer.write(strm, 210, normal.getX());
		writer.write(strm, 220, normal.getY());
		writer.write(strm, 230, normal.getZ());
		writer.write(strm, 40, ratio);
		writer.write(strm, 41, getStartAngle());
		writer.write(strm, 42, getEndAngle());
		writer.write(strm, getExtendedData());
	}
}
