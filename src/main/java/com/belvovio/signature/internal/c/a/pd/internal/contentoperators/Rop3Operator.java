/*
 * Carries a ROP3 attribute so it can be serialized again: processOperand keeps the attribute
 * tagged ROP3, and write emits it followed by the opcode byte 0x7b.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import java.io.DataOutput;

public class Rop3Operator extends PclCommand {

	public static final int opcode = 0x7b;

	private PclAttribute operand;

	@Override
	public void execute(PclComposer composer) {

	}

	@Override
	public String getOpcodeHex() {
		return toHex(opcode);
	}

	@Override
	public void write(DataOutput stream) throws java.io.IOException {
		// The attribute goes out before the opcode, the same order the other operators in this
		// package use.
		writeAttribute(operand, stream);
		stream.writeByte(opcode);
	}

	@Override
	protected void processOperand(PclAttribute v) {
		// Attributes with other tags are ignored, and a later ROP3 attribute replaces an earlier
		// one.
		if (v.getTag().equals(AttributeTag.ROP3)) {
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
