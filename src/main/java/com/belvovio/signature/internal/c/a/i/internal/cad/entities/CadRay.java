/*
 * Holds a ray as a start point and a direction vector, kept in the base class's start and end
 * parameters, and writes them as DXF group codes.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;

public class CadRay extends CadDimStyleObject
{
	public CadRay()
	{
		super(31, "AcDbRay");
	}

	public CadRay(Point3D firstPoint, Point3D unitDirectionVector)
	{
		// Runs first so the base class is built with type 31 and the AcDbRay subclass before the
		// points are copied in. Because of this, the null checks only fire after construction has
		// begun.
		this();

		if (firstPoint == null)
		{
			throw new ArgumentNullException("firstPoint");
		}

		if (unitDirectionVector == null)
		{
			throw new ArgumentNullException("unitDirectionVector");
		}

		getStart().getXParameter().setValue(firstPoint.getX());
		getStart().getYParameter().setValue(firstPoint.getY());
		getStart().getZParameter().setValue(firstPoint.getZ());
		// The direction vector is stored in the end parameters, so writeEntity writes it under
		// codes 11/21/31.
		getEnd().getXParameter().setValue(unitDirectionVector.getX());
		getEnd().getYParameter().setValue(unitDirectionVector.getY());
		getEnd().getZParameter().setValue(unitDirectionVector.getZ());
	}

	@Override
	public void writeEntity(DxfWriter writer, StreamContainer strm)
	{
		writeCommonHeader(writer, strm);
		writer.write(strm, "100", "AcDbRay");
		writer.write(strm, IntParser.convert(10), getStart().getX());
		writer.write(strm, IntParser.convert(20), getStart().getY());
		writer.write(strm, IntParser.convert(30), getStart().getZ());
		writer.write(strm, IntParser.convert(11), getEnd().getX());
		writer.write(strm, IntParser.convert(21), getEnd().getY());
		writer.write(strm, IntParser.convert(31), getEnd().getZ());
		writer.write(strm, getExtendedData());
	}
}
