/*
 * Converts a TxMode attribute into a one-element command list holding a BooleanOperator, and
 * writes the attribute followed by opcode 0x78. It overrides getCommands instead of execute, so
 * its effect is delivered as a returned command rather than as a direct change to the state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.commands.Command;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.BooleanOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import java.io.DataOutput;
import java.util.ArrayList;
import java.util.List;

public class TxModeOperator extends PclCommand {
	
	public static final int opcode = 0x78;
	
	private PclAttribute operand;
	
	@Override
	public List<Command> getCommands() {
		if (this.operand != null) {
			int value = getInt(this.operand);
			BooleanOperator op = new BooleanOperator();			
			// a mode of 1 maps to 0, every other mode to 1
			if (value == 1) {
				op.setValue(0);
			} else {
				op.setValue(1);
			}
			// A new list is built on each call and holds just the one operator.
			List<Command> list = new ArrayList<Command>();
			list.add(op);
			return list;
		}
		// With no TxMode attribute, the method returns null rather than an empty list, so callers
		// must check for null.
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
