/*
 * Paints a solid rectangle. The bounding-box operand is captured by processOperand. execute turns
 * it into a Rectangle2D via toRectangle with the current renderer and calls drawRect with fill on.
 * write emits the box and then opcode 0x99.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.pd.internal.hpgl.RectangleRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.awt.geom.Rectangle2D;
import java.io.DataOutput;
import java.io.IOException;

public class FillRectangle extends PclCommand {
	public static final int CODE = 0x99;

	private PclAttribute boundingBox;

	@Override
	public void execute(PclComposer composer) {
		// A missing bounding box makes execution a no-op.
		if (this.boundingBox != null) {
			Rectangle2D.Float rect = toRectangle(getFloatBox(boundingBox), composer.getRenderer());
			// This cast throws ClassCastException unless the renderer is a RectangleRenderer.
			RectangleRenderer rectangleComposer = (RectangleRenderer) composer.getRenderer();
			rectangleComposer.drawRect(rect, true);
		}
	}

	@Override
	public String getName() {
		return toHex(CODE);
	}

	@Override
	public void write(DataOutput writer) throws IOException {
		writeAttribute(this.boundingBox, writer);
		writer.writeByte(0x99);
	}

	@Override
	protected void processOperand(PclAttribute attr) {
		// Any other tag is ignored.
		if (attr.getTag().equals(AttributeTag.BoundingBox))
			this.boundingBox = attr;
	}

	public PclAttribute getBoundingBox() {
		return boundingBox;
	}

	public void setBoundingBox(PclAttribute value) {
		boundingBox = value;
	}
}
