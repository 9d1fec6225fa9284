/*
 * Models a straight line between two 3D points that writes itself as a record under the AcDbLine
 * marker. The default constructor registers the colour, linetype, normal, thickness, both points
 * and a code 370 parameter with this object under that group. The two-point constructor reuses
 * that setup and copies coordinates into the registered points. Writing emits the object data
 * first, then the line's codes in a fixed order, and then the attributes.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.cad.drawing.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.array.IntParser;

/**
 Represents a line.
*/
public class Line2 extends CadStyledObject implements LinearEntity {

	/**
	 * The default constructor gives the points code triples 10/20/30 and 11/21/31; a point passed
	 * to a setter replaces the object, but the setter does not register it.
	 */
	private Point3D startPoint;
	private Point3D endPoint;
	/**
	 * Final, so the registered thickness parameter is never replaced; only its value changes.
	 */
	private final DoubleParameter thickness;
	private ShortParameter colorRef;
	private StringParameter linetypeRef;

	/**
	 Creates a line with its default parameters.
	*/
	public Line2() {
		setTypeId(49);
		this.colorRef = (ShortParameter) ParameterFactory.addParameter(62, this, "AcDbLine");
		linetypeRef = (StringParameter) ParameterFactory.addParameter(6, this, "AcDbLine");
		getNormal().register("AcDbLine", this);

		thickness = new DoubleParameter(39, 1, Double.valueOf(0.0));
		addProperty("AcDbLine", thickness);

		startPoint = Point3D.create(10, 20, 30);
		startPoint.register("AcDbLine", this);

		endPoint = Point3D.create(11, 21, 31);
		endPoint.register("AcDbLine", this);
		// Registered last, and no field keeps a reference to it.
		ParameterFactory.addParameter(370, this, "AcDbLine");
	}

	/**
	 Creates a line from the first point to the second point.
	 
	 @param firstPoint The first point of the line.
	 @param secondPoint The second point of the line.
	*/
	public Line2(Point3D firstPoint, Point3D secondPoint) {
		// Runs the default setup first, so the null checks below happen only after every parameter
		// is registered.
		this();
		if (firstPoint == null) {
			throw new ArgumentNullException("firstPoint");
		}
		if (secondPoint == null) {
			throw new ArgumentNullException("secondPoint");
		}

		// Coordinates are copied into the existing registered parameters instead of storing the
		// arguments, so later changes to the argument points do not reach this line.
		startPoint.getXParameter().setValue(Double.valueOf(firstPoint.getX()));
		startPoint.getYParameter().setValue(Double.valueOf(firstPoint.getY()));
		startPoint.getZParameter().setValue(Double.valueOf(firstPoint.getZ()));

		endPoint.getXParameter().setValue(Double.valueOf(secondPoint.getX()));
		endPoint.getYParameter().setValue(Double.valueOf(secondPoint.getY()));
		endPoint.getZParameter().setValue(Double.valueOf(secondPoint.getZ()));
	}

	/**
	 Color reference.
	*/
	public final ShortParameter getColorRef() {
		return colorRef;
	}

	public final void setColorRef(ShortParameter value) {
		colorRef = value;
	}

	/**
	 Linetype name.
	*/
	public final StringParameter getLinetypeRef() {
		return linetypeRef;
	}

	public final void setLinetypeRef(StringParameter value) {
		linetypeRef = value;
	}

	/**
	 Gets the start point of this line.
	 
	 @return The start point.
	*/
	@Override
	public final Point3D getStartPoint() {
		return startPoint;
	}

	@Override
	public final void setStartPoint(Point3D value) {
		startPoint = value;
	}

	/**
	 Gets the second point of this line.
	 
	 @return The second point of the line.
	*/
	@Override
	public final Point3D getEndPoint() {
		return endPoint;
	}

	@Override
	public final void setEndPoint(Point3D value) {
		endPoint = value;
	}

	/**
	 Specifies thickness of the line.
	*/
	@Override
	public final double getThickness() {
		// Yields 0 whenever the parameter is not constant, whatever it holds; for a constant
		// parameter holding 2.5 it yields 2.5.
		return thickness.isConstant() ? thickness.getValue() : 0;
	}

	@Override
	public final void setThickness(double value) {
		thickness.setValue(Double.valueOf(value));
	}

	@Override
	public int getDxfType() {
		return 19;
	}

	/**
	 Writes the object to a <see cref="DxfWriter"/>.
	 
	 @param writer The <see cref="DxfWriter"/>.
	*/
	@Override
	public void writeTo(DxfWriter writer, StreamContainer container) {
		// Common object data is written before the subclass marker, so the line's own codes follow
		// it.
		writeObjectData(writer, container);

		writer.writeText(container, "100", "AcDbLine");

		writer.writeParameter(container, colorRef);
		writer.writeParameter(container, linetypeRef);

		// Goes through getThickness, so a non-constant thickness is written as 0.
		writer.writeTableValue(propertyTable, container, 39, getThickness(), "AcDbLine");

		// Point coordinates are written as plain code and value pairs, with the code turned to
		// text under the invariant culture, instead of going through the property table used for
		// thickness and normal.
		writer.writeCodeValue(container, IntParser.toString(10, CultureInfo2.getInvariantCulture()), startPoint.getX());
		writer.writeCodeValue(container, IntParser.toString(20, CultureInfo2.getInvariantCulture()), startPoint.getY());
		writer.writeCodeValue(container, IntParser.toString(30, CultureInfo2.getInvariantCulture()), startPoint.getZ());

		writer.writeCodeValue(container, IntParser.toString(11, CultureInfo2.getInvariantCulture()), endPoint.getX());
		writer.writeCodeValue(container, IntParser.toString(21, CultureInfo2.getInvariantCulture()), endPoint.getY());
		writer.writeCodeValue(container, IntParser.toString(31, CultureInfo2.getInvariantCulture()), endPoint.getZ());

		writer.writeTableValue(propertyTable, container, 210, getNormal().getX(), "AcDbLine");
		writer.writeTableValue(propertyTable, container, 220, getNormal().getY(), "AcDbLine");
		writer.writeTableValue(propertyTable, container, 230, getNormal().getZ(), "AcDbLine");

		writer.writeAttributes(container, getAttributeFactory());
	}
}
