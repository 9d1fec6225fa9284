/*
 * Sets the writing mode in the composer's state from a WritingMode attribute, and serializes that
 * attribute before opcode 0x56. The attribute's integer value selects an entry of WritingModeTable
 * by its position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.WritingModeTable;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclContext;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import java.io.DataOutput;

public class WritingModeOperator extends PclCommand {
	
	public static final int opcode = 0x56;
	
	private PclAttribute operand;
	
	@Override
	public void execute(PclComposer composer) {		
		if (operand != null) {
			// The value is used directly as an index into WritingModeTable.getAll(). A value of 0
			// picks the first entry, and a negative value or one past the last entry throws
			// ArrayIndexOutOfBoundsException.
			int value = getInt(this.operand);
			((PclContext) composer).getState().setWritingMode(WritingModeTable.getAll()[value]);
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
		// Other tags are ignored, and the last WritingMode attribute seen is the one kept.
		if (v.getTag().equals(AttributeTag.WritingMode)) {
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
