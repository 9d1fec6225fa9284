/*
 * Draws a polyline with fill on, passing true to drawPolyline. processOperand stores the end
 * point, point count and point type by tag. execute decodes packed points from the data bytes when
 * the count, type and data are all present. Otherwise it uses the lone end point. write emits
 * those attributes, then opcode 0x9d, then the data bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.pd.internal.hpgl.RectangleRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.decoding.SampleDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.PointTypes;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.io.DataOutput;
import java.io.IOException;

public class PolylineFilled extends PclCommand {
	public static final int CODE = 0x9d;

	private PclAttribute endPoint;
	private PclAttribute numberOfPoints;
	private PclAttribute pointType;

	@Override
	public void execute(PclComposer composer) {
		float[] points = null;

		if ((numberOfPoints != null) && (pointType != null) && (getData() != null)) {
			int npoints = getInt(numberOfPoints);
			int ptype = getInt(pointType);

			// The point count must be positive, and the type must be a valid index into the
			// point-type table. Data length divided by the count, as integers, must be 2 or 4: 6
			// points in 12 bytes give 2, and 6 points in 24 bytes give 4. Failing this leaves
			// points null, so no fill occurs.
			if ((npoints > 0) && (ptype >= 0) && (ptype < PointTypes.getTable().length)
					&& ((getData().length / npoints == 2) || (getData().length / npoints == 4))) {
				// Requests two samples per point, one for x and one for y.
				points = SampleDecoder.decodeSamples(getData(), 2 * npoints, PointTypes.getTable()[ptype]);
			}
		} else if (endPoint != null) {
			// This fallback runs only when one of count, type or data is null, not when the size
			// check above fails.
			points = getFloatXY(endPoint);
		}

		if (points != null) {
			// This cast requires the renderer to be a RectangleRenderer and throws
			// ClassCastException otherwise.
			RectangleRenderer rectangleComposer = (RectangleRenderer) composer.getRenderer();
			rectangleComposer.drawPolyline(points, true);
		}
	}

	@Override
	public String getName() {
		return toHex(CODE);
	}

	@Override
	public void write(DataOutput writer) throws IOException {
		writeAttribute(this.endPoint, writer);
		writeAttribute(this.numberOfPoints, writer);
		writeAttribute(this.pointType, writer);

		// Written after the attributes so the operands precede the opcode, with the data
		// following.
		writer.writeByte(0x9d);

		if (getData() != null)
			writeByteArray(getData(), writer);
	}

	@Override
	protected void processOperand(PclAttribute attr) {
		// Operands with other tags are ignored, and the last one with a given tag wins.
		if (attr.getTag().equals(AttributeTag.EndPoint))
			this.endPoint = attr;
		else if (attr.getTag().equals(AttributeTag.NumberOfPoints))
			this.numberOfPoints = attr;
		else if (attr.getTag().equals(AttributeTag.PointType))
			this.pointType = attr;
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
