/*
 * Represents an ordinate dimension with two points and writes it as DXF: the shared dimension
 * data, the AcDbOrdinateDimension marker, the X, Y and Z of each point, then the extended data.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;

public class OrdinateDimensionEntity extends Dimension2 {
	public OrdinateDimensionEntity() {
		setEntityType(9);
		// DimensionEntity.createDimension builds this class for dimension type 6 and then replaces
		// both points through the setters.
		setDimensionType(6);
		setFirstPoint(Point3D.create(13, 23, 33));
		setSecondPoint(Point3D.create(14, 24, 34));
		firstPoint.attach("AcDbOrdinateDimension", this);
		secondPoint.attach("AcDbOrdinateDimension", this);
	}

	/**
	 * Declared after the constructor but without an initializer, so the value the constructor
	 * assigns is not reset.
	 */
	private Point3D firstPoint;

	public final Point3D getFirstPoint() {
		return firstPoint;
	}

	public final void setFirstPoint(Point3D value) {
		firstPoint = value;
	}

	private Point3D secondPoint;

	public final Point3D getSecondPoint() {
		return secondPoint;
	}

	public final void setSecondPoint(Point3D value) {
		secondPoint = value;
	}

	@Override
	public int getTypeCode() {
		return 20;
	}

	@Override
	public void writeTo(DxfWriter writer, StreamContainer anyIO) {
		super.writeDimensionData(writer, anyIO);
		writer.write(anyIO, "100", "AcDbOrdinateDimension");
		// The first point goes out under 13, 23 and 33 and the second under 14, 24 and 34, the
		// same codes the constructor gave each point.
		writer.write(writeContext, anyIO, 13, this.getFirstPoint().getX(), "AcDbOrdinateDimension");
		writer.write(writeContext, anyIO, 23, this.getFirstPoint().getY(), "AcDbOrdinateDimension");
		writer.write(writeContext, anyIO, 33, this.getFirstPoint().getZ(), "AcDbOrdinateDimension");

		writer.write(writeContext, anyIO, 14, this.getSecondPoint().getX(), "AcDbOrdinateDimension");
		writer.write(writeContext, anyIO, 24, this.getSecondPoint().getY(), "AcDbOrdinateDimension");
		writer.write(writeContext, anyIO, 34, this.getSecondPoint().getZ(), "AcDbOrdinateDimension");
		writer.write(anyIO, getExtendedData());
	}
}
