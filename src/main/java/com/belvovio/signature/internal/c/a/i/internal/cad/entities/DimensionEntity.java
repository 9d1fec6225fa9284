/*
 * Holds the four points of a generic dimension record and turns it into a specific dimension
 * subclass chosen by its dimension type. The constructor attaches each point to this entity under
 * the AcDbDimension subclass name. createDimension then builds the matching subclass, copies this
 * entity's data into it with copyFrom, and assigns the points to the roles that subclass uses.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

public class DimensionEntity extends Dimension2 {
	/**
	 * The three numbers are the group codes for X, Y and Z. OrdinateDimensionEntity writes 13, 23
	 * and 33 as the X, Y and Z of its first point.
	 */
	private final Point3D definitionPoint = Point3D.create(13, 23, 33);
	private final Point3D textMidPoint = Point3D.create(14, 24, 34);
	private final Point3D dimLinePoint = Point3D.create(15, 25, 35);
	private final Point3D extensionPoint = Point3D.create(16, 26, 36);

	public DimensionEntity() {
		definitionPoint.attach("AcDbDimension", this);
		textMidPoint.attach("AcDbDimension", this);
		dimLinePoint.attach("AcDbDimension", this);
		extensionPoint.attach("AcDbDimension", this);
	}

	// Builds the concrete dimension for the current dimension type and hands it the shared points
	public final CadEntityType createDimension() {
		// Any dimension type outside 0 to 6 leaves dim null, and the method returns null.
		CadEntityType dim = null;
		if (getDimensionType() == 0) {
			dim = new LinearDimension();
		}
		if (getDimensionType() == 1) {
			dim = new AlignedDimension();
		}
		if (getDimensionType() == 2) {
			dim = new AngularDimension();
		}
		if (getDimensionType() == 3) {
			dim = new CadDiametricDimension();
		}
		if (getDimensionType() == 4) {
			dim = new RadialDimensionEntity();
		}
		if (getDimensionType() == 5) {
			dim = new AngularDimension2();
		}
		if (getDimensionType() == 6) {
			dim = new OrdinateDimensionEntity();
		}
		if (dim != null) {
			// copyFrom runs before the point setters below, so those setters act last on the new
			// dimension.
			dim.copyFrom(this);
			if (getDimensionType() == 0) {
				LinearDimension dimension = (LinearDimension) dim;
				dimension.setFirstPoint(definitionPoint);
				dimension.setSecondPoint(textMidPoint);
			}
			if (getDimensionType() == 1) {
				AlignedDimension dimension = (AlignedDimension) dim;
				dimension.setFirstExtPoint(definitionPoint);
				dimension.setSecondExtPoint(textMidPoint);
			}
			if (getDimensionType() == 2) {
				// Example for type 2: start1 gets extensionPoint (16, 26, 36), end1 gets
				// textMidPoint, start2 gets definitionPoint and end2 gets dimLinePoint. Type 5 has
				// no branch here, so its AngularDimension2 receives no points from this method.
				AngularDimension dimension = (AngularDimension) dim;
				dimension.setEndPoint2(dimLinePoint);
				dimension.setStartPoint2(definitionPoint);
				dimension.setEndPoint1(textMidPoint);
				dimension.setStartPoint1(extensionPoint);
			}
			if (getDimensionType() == 3) {
				CadDiametricDimension dimension = (CadDiametricDimension) dim;
				dimension.setCenter(dimLinePoint);
			}
			if (getDimensionType() == 4) {
				RadialDimensionEntity dimension = (RadialDimensionEntity) dim;
				dimension.setCenter(dimLinePoint);
			}
			if (getDimensionType() == 6) {
				OrdinateDimensionEntity dimension = (OrdinateDimensionEntity) dim;
				dimension.setFirstPoint(definitionPoint);
				dimension.setSecondPoint(textMidPoint);
			}
			return dim;
		} else {
			return null;
		}
	}
}
