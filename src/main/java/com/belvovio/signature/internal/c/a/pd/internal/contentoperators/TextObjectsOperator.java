/*
 * Sets render modes in the composer's state from up to four attributes, one per object kind, and
 * writes them back in a fixed order ahead of opcode 0x7e. processOperand may fill any combination
 * of the four fields, but execute applies only the first one present, checking text, vector,
 * raster, then all. Text sets the fill render mode, vector the stroke mode, raster the clip mode,
 * and the all-objects attribute gives all three the same mode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.RenderModeTable;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclContext;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import java.io.DataOutput;

public class TextObjectsOperator extends PclCommand {

	public static final int opcode = 0x7e;

	/**
	 * Each of the four fields holds the attribute for its tag, or null if none was seen.
	 */
	private PclAttribute textObjects;

	private PclAttribute vectorObjects;

	private PclAttribute rasterObjects;

	private PclAttribute allObjects;

	@Override
	public void execute(PclComposer composer) {
		PclContext context = (PclContext) composer;
		// Only one branch runs: if textObjects and allObjects are both set, only the fill mode
		// changes and the all-objects value is not applied.
		if (textObjects != null) {
			int value = getInt(textObjects);
			// The integer value indexes RenderModeTable.getAll() directly, so a value outside the
			// array's bounds throws ArrayIndexOutOfBoundsException.
			context.getState().getFillRenderMode()
					.setMode(RenderModeTable.getAll()[value]);
		} else if (vectorObjects != null) {
			int value = getInt(vectorObjects);
			context.getState().getStrokeRenderMode()
					.setMode(RenderModeTable.getAll()[value]);
		} else if (rasterObjects != null) {
			int value = getInt(rasterObjects);
			context.getState().getClipRenderMode()
					.setMode(RenderModeTable.getAll()[value]);
		} else if (allObjects != null) {
			int value = getInt(allObjects);
			// One table entry is looked up once and shared by all three modes.
			RenderModeTable mode = RenderModeTable.getAll()[value];
			context.getState().getFillRenderMode().setMode(mode);
			context.getState().getStrokeRenderMode().setMode(mode);
			context.getState().getClipRenderMode().setMode(mode);
		}
	}

	@Override
	public String getOpcodeHex() {
		return toHex(opcode);
	}

	@Override
	public void write(DataOutput stream) throws java.io.IOException {
		// Fields are written in the fixed order text, vector, raster, all, whatever order the
		// attributes arrived in.
		writeAttribute(textObjects, stream);
		writeAttribute(vectorObjects, stream);
		writeAttribute(rasterObjects, stream);
		writeAttribute(allObjects, stream);
		stream.writeByte(opcode);
	}

	@Override
	protected void processOperand(PclAttribute v) {
		// The checks are independent ifs, so each attribute is tested against all four tags.
		if (v.getTag().equals(AttributeTag.TextObjects)) {
			this.textObjects = v;
		}
		if (v.getTag().equals(AttributeTag.VectorObjects)) {
			this.vectorObjects = v;
		}
		if (v.getTag().equals(AttributeTag.RasterObjects)) {
			this.rasterObjects = v;
		}
		if (v.getTag().equals(AttributeTag.AllObjectTypes)) {
			this.allObjects = v;
		}
	}

	public PclAttribute getTextObjects() {
		return textObjects;
	}

	public void setTextObjects(PclAttribute textObjects) {
		this.textObjects = textObjects;
	}

	public PclAttribute getVectorObjects() {
		return vectorObjects;
	}

	public void setVectorObjects(PclAttribute vectorObjects) {
		this.vectorObjects = vectorObjects;
	}

	public PclAttribute getRasterObjects() {
		return rasterObjects;
	}

	public void setRasterObjects(PclAttribute rasterObjects) {
		this.rasterObjects = rasterObjects;
	}

	public PclAttribute getAllObjects() {
		return allObjects;
	}

	public void setAllObjects(PclAttribute allObjects) {
		this.allObjects = allObjects;
	}

}
