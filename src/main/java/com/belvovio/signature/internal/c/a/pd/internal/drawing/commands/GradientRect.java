/*
 * Fills a rectangle with a gradient running from a start point to an end point. processOperand
 * stores the bounding box, start point and end point by tag. execute needs all three: it converts
 * the box via toRectangle with the current renderer, wraps the first two coordinates of each point
 * in a Point2D.Float, and calls fillGradientRect with the final flag false. write emits the three
 * attributes in that order, then opcode 0x96.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.pd.internal.hpgl.RectangleRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.DataOutput;
import java.io.IOException;

public class GradientRect extends PclCommand {
	public static final int CODE = 0x96;

	private PclAttribute boundingBox;
	private PclAttribute startPoint;
	private PclAttribute endPoint;

	@Override
	public void execute(PclComposer composer) {
		// If any of the three operands is missing, the command is skipped rather than drawn
		// partly.
		if (boundingBox == null || startPoint == null || endPoint == null) {
			return;
		}
		Rectangle2D.Float rect = toRectangle(getFloatBox(boundingBox), composer.getRenderer());
		// Only elements 0 and 1 of each point array are used, as x and y.
		float[] sPoint = getFloatXY(startPoint);
		float[] ePoint = getFloatXY(endPoint);
		// This cast throws ClassCastException unless the renderer is a RectangleRenderer.
		RectangleRenderer rectangleComposer = (RectangleRenderer) composer.getRenderer();
		rectangleComposer.fillGradientRect(rect, new Point2D.Float(sPoint[0], sPoint[1]),
				new Point2D.Float(ePoint[0], ePoint[1]), false);
	}

	@Override
	public String getName() {
		return toHex(CODE);
	}

	@Override
	public void write(DataOutput writer) throws IOException {
		writeAttribute(this.boundingBox, writer);
		writeAttribute(this.startPoint, writer);
		writeAttribute(this.endPoint, writer);

		writer.writeByte(0x96);
	}

	@Override
	protected void processOperand(PclAttribute attr) {
		// Other tags are ignored, and a later operand with the same tag overwrites the earlier
		// one.
		if (attr.getTag().equals(AttributeTag.BoundingBox))
			this.boundingBox = attr;
		else if (attr.getTag().equals(AttributeTag.StartPoint))
			this.startPoint = attr;
		else if (attr.getTag().equals(AttributeTag.EndPoint))
			this.endPoint = attr;
	}

	public PclAttribute getBoundingBox() {
		return boundingBox;
	}

	public void setBoundingBox(PclAttribute value) {
		boundingBox = value;
	}

	public PclAttribute getStartPoint() {
		return this.startPoint;
	}

	public void setStartPoint(PclAttribute value) {
		this.startPoint = value;
	}

	public PclAttribute getEndPoint() {
		return this.endPoint;
	}

	public void setEndPoint(PclAttribute value) {
		this.endPoint = value;
	}
}
