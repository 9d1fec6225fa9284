/*
 * Represents a construction line by a point on it and a direction vector, and writes both as DXF
 * data. The two-argument constructor first runs the no-argument one, which passes 50 and
 * "AcDbXline" to DxfObjectBase. It then rejects null arguments and copies each coordinate into the
 * parameters returned by getFirstPoint and getDirection. writeData writes the common data, the
 * AcDbXline marker, the point under codes 10, 20 and 30, the direction under 11, 21 and 31, and
 * then the extended data. The direction is stored as given; nothing here normalizes it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;

/**
 * Xline entity: a construction line defined by a point on the line
 * and a unit direction vector.
 */
public class XLine extends DxfObjectBase
{
	/**
	 * Initializes a new instance of the {@link XLine} class.
	 */
	public XLine()
	{
		super(50, "AcDbXline"); //Construction line
	}

	/**
	 * Initializes a new instance of the {@link XLine} class.
	 *
	 * @param firstPoint
	 * A point on the line.
	 * @param unitDirectionVector
	 * Unit direction vector.
	 */
	public XLine(Point3D firstPoint, Point3D unitDirectionVector)
	{
		// Java requires this() to come first, so the base setup has already run when a null
		// argument throws ArgumentNullException.
		this();
		if (firstPoint == null)
			throw new ArgumentNullException("firstPoint");
		if (unitDirectionVector == null)
			throw new ArgumentNullException("unitDirectionVector");
                // Only the coordinate values are copied into this object's own parameters. The
                // caller's Point3D objects are not kept, so later changes to them do not affect
                // this line.
                getFirstPoint().getXParameter().setValue(firstPoint.getX());
                getFirstPoint().getYParameter().setValue(firstPoint.getY());
                getFirstPoint().getZParameter().setValue(firstPoint.getZ());

                getDirection().getXParameter().setValue(unitDirectionVector.getX());
                getDirection().getYParameter().setValue(unitDirectionVector.getY());
                getDirection().getZParameter().setValue(unitDirectionVector.getZ());

	}

       @Override
       public void writeData(DxfWriter writer, DataWriter dataWriter)
        {
            writeCommonData(writer, dataWriter);
            writer.writeMarker(dataWriter, "100", "AcDbXline");
            // Each group code is formatted with the invariant culture, so 10 is written as the
            // text "10" whatever the default locale is.
            writer.writeDoubleWithCodeText(dataWriter, IntFormatter.format(10, CultureInfo2.getInvariant()), getFirstPoint().getX());
            writer.writeDoubleWithCodeText(dataWriter, IntFormatter.format(20, CultureInfo2.getInvariant()), getFirstPoint().getY());
            writer.writeDoubleWithCodeText(dataWriter, IntFormatter.format(30, CultureInfo2.getInvariant()), getFirstPoint().getZ());
            writer.writeDoubleWithCodeText(dataWriter, IntFormatter.format(11, CultureInfo2.getInvariant()), getDirection().getX());
            writer.writeDoubleWithCodeText(dataWriter, IntFormatter.format(21, CultureInfo2.getInvariant()), getDirection().getY());
            writer.writeDoubleWithCodeText(dataWriter, IntFormatter.format(31, CultureInfo2.getInvariant()), getDirection().getZ());
            writer.writeExtendedData(dataWriter, getExtendedData());
        }
}
