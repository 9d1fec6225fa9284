/*
 * Sets the fill rule of the current path in the composer's state from a ClipMode attribute, and
 * writes that attribute followed by opcode 0x7f. execute chooses the rule, and it needs both an
 * operand and an existing path to do anything.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.Label;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclContext;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import java.io.DataOutput;

public class ClipModeOperator extends PclCommand {
	
	public static final int opcode = 0x7f;
	
	private PclAttribute operand;
	
	@Override
	public void execute(PclComposer composer) {
		PclContext context = (PclContext)composer;		
		// If no path exists yet, the mode is not stored anywhere, so it only affects a path that
		// is already present.
		if (operand != null && context.getState().getPath() != null) {
			// A value of 1 selects even-odd, and any other value, such as 0 or 2, selects winding.
			if (getInt(operand) == 1) {
				context.getState().getPath().setFillRule(Label.evenodd);
			} else {
				context.getState().getPath().setFillRule(Label.winding);
			}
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
		if (v.getTag().equals(AttributeTag.ClipMode)) {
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
