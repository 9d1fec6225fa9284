/*
 * Filled counterpart of the Bezier command: it gathers the same five operands and builds points
 * the same way, but calls drawBezier with fill on. processOperand stores each operand by its tag.
 * execute chooses between packed point data and the three explicit points, then hands the flat x,y
 * array to the renderer. write emits the attributes in field order, the opcode 0x95 and then the
 * data bytes, if any.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.pd.internal.decoding.SampleDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.PointTypes;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.io.DataOutput;
import java.io.IOException;

public class BezierCurveFilled extends PclCommand {
	public static final int CODE = 0x95;

	/**
	 * These three points form the fallback source. They are used only when the point count, point
	 * type or data is absent.
	 */
	private PclAttribute controlPoint1;
	private PclAttribute controlPoint2;
	private PclAttribute endPoint;
	private PclAttribute numberOfPoints;
	private PclAttribute pointType;

	@Override
	public void execute(PclComposer composer) {
		float[] points = null;

		// Polyline-like command

		if ((numberOfPoints != null) && (pointType != null) && (getData() != null)) {
			int npoints = getInt(numberOfPoints);
			int ptype = getInt(pointType);

			// The count must be positive and the type must be a valid index into the point-type
			// table. Data length divided by the count, as integers, must be 2 or 4: 4 points with
			// 8 bytes give 2, and 4 points with 16 bytes give 4. Any failure leaves points null,
			// so nothing is filled.
			if ((npoints > 0) && (ptype >= 0) && (ptype < PointTypes.getTable().length)
					&& ((getData().length / npoints == 2) || (getData().length / npoints == 4))) {
				// Asks for 2 * npoints samples, because every point carries an x and a y.
				points = SampleDecoder.decodeSamples(getData(), 2 * npoints, PointTypes.getTable()[ptype]);
			}
		}

		else if ((controlPoint1 != null) && (controlPoint2 != null) && (endPoint != null)) {
			// The six slots hold x and y for control point 1, control point 2 and the end point,
			// in that order.
			points = new float[6];

			float[] value = getFloatXY(controlPoint1);
			points[0] = value[0];
			points[1] = value[1];

			value = getFloatXY(controlPoint2);
			points[2] = value[0];
			points[3] = value[1];

			value = getFloatXY(endPoint);
			points[4] = value[0];
			points[5] = value[1];
		}

		if (points != null)
			composer.getRenderer().drawBezier(points, true);
	}

	@Override
	public String getName() {
		return toHex(CODE);
	}

	@Override
	public void write(DataOutput writer) throws IOException {
		writeAttribute(this.controlPoint1, writer);
		writeAttribute(this.controlPoint2, writer);
		writeAttribute(this.endPoint, writer);
		writeAttribute(this.numberOfPoints, writer);
		writeAttribute(this.pointType, writer);

		// The opcode byte matches CODE and is written after the attributes and before the data.
		writer.writeByte(0x95);

		if (getData() != null)
			writeByteArray(getData(), writer);
	}

	@Override
	protected void processOperand(PclAttribute attr) {
		// Unknown tags are dropped silently, and a later operand with the same tag overwrites the
		// earlier one.
		if (attr.getTag().equals(AttributeTag.ControlPoint1))
			this.controlPoint1 = attr;
		else if (attr.getTag().equals(AttributeTag.ControlPoint2))
			this.controlPoint2 = attr;
		else if (attr.getTag().equals(AttributeTag.EndPoint))
			this.endPoint = attr;
		else if (attr.getTag().equals(AttributeTag.NumberOfPoints))
			this.numberOfPoints = attr;
		else if (attr.getTag().equals(AttributeTag.PointType))
			this.pointType = attr;
	}

	public PclAttribute getControlPoint1() {
		return controlPoint1;
	}

	public void setControlPoint1(PclAttribute value) {
		controlPoint1 = value;
	}

	public PclAttribute getControlPoint2() {
		return controlPoint2;
	}

	public void setControlPoint2(PclAttribute value) {
		controlPoint2 = value;
	}

	public PclAttribute getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(PclAttribute value) {
		endPoint = value;
	}

	public PclAttribute getNumberOfPoints() {
		return numberOfPoints;
	}

	public void setNumberOfPoints(PclAttribute value) {
		numberOfPoints = value;
	}

	public PclAttribute getPointType() {
		return pointType;
	}

	public void setPointType(PclAttribute value) {
		pointType = value;
	}
}
