/*
 * Applies a character scale pair to the composer's state and writes the CharScale attribute back
 * out ahead of opcode 0x65. processOperand captures the operand, execute turns it into an x/y
 * point, and write serializes it again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclContext;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import java.awt.geom.Point2D;
import java.io.DataOutput;

public class CharScaleOperator extends PclCommand {
	
	public static final int opcode = 0x65;
	
	private PclAttribute operand;
	
	@Override
	public void execute(PclComposer composer) {
		if (operand != null) {
			
			// The attribute is read as a two-element pair: index 0 becomes x and index 1 becomes
			// y, so a pair of 2 and 0.5 yields the point (2, 0.5).
			float[] value = getFloatXY(this.operand);
			Point2D.Float scale = new Point2D.Float(value[0], value[1]);
			((PclContext) composer).getState().setCharScale(scale);
		}
	}
	
	@Override
	public String getOpcodeHex() {
		return toHex(opcode);
	}
	
	@Override
	public void write(DataOutput stream) throws java.io.IOException {		
		// The attribute bytes come before the opcode byte.
		writeAttribute(operand, stream);
		
		stream.writeByte(opcode);
	}

	@Override
	protected void processOperand(PclAttribute v) {
		if (v.getTag().equals(AttributeTag.CharScale)) {
			this.operand = v;
		}
	}

	public PclAttribute getOperand() {
		return operand;
	}

	public void setOperand(PclAttribute operand) {
		this.operand = operand;
	}

}
