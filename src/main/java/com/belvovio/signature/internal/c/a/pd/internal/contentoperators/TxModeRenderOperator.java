/*
 * Converts a TxMode attribute into a one-element command list holding a FlagOperator, and writes
 * the attribute followed by opcode 0x7c. It uses the same tag and the same value mapping as
 * TxModeOperator, but it produces a FlagOperator and writes a different opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.commands.Command;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.FlagOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import java.io.DataOutput;
import java.util.ArrayList;
import java.util.List;

public class TxModeRenderOperator extends PclCommand {
	
	public static final int opcode = 0x7c;
	
	private PclAttribute operand;
	
	@Override
	public List<Command> getCommands() {
		if (this.operand != null) {
			int value = getInt(this.operand);
			FlagOperator op = new FlagOperator();			
			// a mode of 1 maps to 0, every other mode to 1
			if (value == 1) {
				op.setValue(0);
			} else {
				op.setValue(1);
			}
			List<Command> list = new ArrayList<Command>();
			list.add(op);
			return list;
		}
		// Without an operand the result is null rather than an empty list, so callers must handle
		// null.
		return null;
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
		// This accepts attributes tagged TxMode, the same tag TxModeOperator reads, so one
		// attribute can feed either operator.
		if (v.getTag().equals(AttributeTag.TxMode)) {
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
