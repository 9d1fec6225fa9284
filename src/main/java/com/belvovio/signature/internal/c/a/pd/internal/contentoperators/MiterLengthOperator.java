/*
 * Copies a MiterLength attribute into the composer's state as the miter length and serializes it
 * before opcode 0x73. processOperand stores the attribute, and both execute and write read it
 * back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclContext;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import java.io.DataOutput;

public class MiterLengthOperator extends PclCommand {
	
	public static final int opcode = 0x73;
	
	private PclAttribute operand;

	@Override
	public void execute(PclComposer composer) {		
		if (operand != null) {
			// The value is read as an int and widened to float, so the state only ever receives
			// whole numbers; for example, 10 becomes 10.0f.
			int value = getInt(this.operand);
			((PclContext) composer).getState().setMiterLength((float) value);
		}
	}

	@Override
	public String getOpcodeHex() {
		return toHex(opcode);
	}
	
	@Override
	public void write(DataOutput stream) throws java.io.IOException {		
		// The attribute is written before the opcode byte.
		writeAttribute(operand, stream);
		
		stream.writeByte(opcode);
	}

	@Override
	protected void processOperand(PclAttribute v) {
		// Attributes with other tags are skipped, and the last MiterLength attribute seen is the
		// one kept.
		if (v.getTag().equals(AttributeTag.MiterLength)) {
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
