/*
 * Sets the character angle in the composer's graphics state from a CharAngle attribute, and
 * serializes that attribute followed by the one-byte opcode. processOperand captures the operand
 * during parsing, execute applies it to the state, and write reproduces it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclContext;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import java.io.DataOutput;

public class CharAngleOperator extends PclCommand {
	
	/**
	 * Written as a single byte after the attribute in write.
	 */
	public static final int opcode = 0x64;
	
	private PclAttribute operand;
	
	@Override
	public void execute(PclComposer composer) {		
		// If no CharAngle attribute was seen, execute leaves the state unchanged.
		if (operand != null) {
			float value = getNumber(this.operand);
			((PclContext) composer).getState().setCharAngle(value);
		}
	}

	@Override
	public String getOpcodeHex() {
		return toHex(opcode);
	}
	
	@Override
	public void write(DataOutput stream) throws java.io.IOException {
		writeAttribute(operand, stream);
		
		stream.writeByte(opcode);
	}
	
	@Override
	protected void processOperand(PclAttribute v) {
		// Attributes with any other tag are ignored, and a later CharAngle attribute replaces an
		// earlier one.
		if (v.getTag().equals(AttributeTag.CharAngle)) {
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
