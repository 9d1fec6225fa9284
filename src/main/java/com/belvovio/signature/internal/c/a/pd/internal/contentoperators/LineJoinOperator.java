/*
 * Turns a LineJoinStyle attribute into HPGL commands that are added to the composer's state, and
 * serializes the attribute followed by opcode 0x72. execute scans the full HpglCommand list and
 * adds the matches in list order; processOperand stores the attribute during parsing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.HpglCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclContext;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import java.io.DataOutput;

public class LineJoinOperator extends PclCommand {
	
	public static final int opcode = 0x72;
	
	private PclAttribute operand;
	
	@Override
	public void execute(PclComposer composer) {		
		if (operand != null) {
			// If several commands share the value as their code, each one is added in list order.
			// If none matches, the state is left as it was.
			int value = getInt(this.operand);
			
			HpglCommand[] commands = HpglCommand.getAll();
			
			// add every command whose code matches the join style
			for (HpglCommand command : commands) {
				if (command.getCode() == value) {				
					((PclContext) composer).getState().addCommand(command);
				} 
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
	protected void processOperand(PclAttribute attribute) {
		// Any attribute without the LineJoinStyle tag leaves the operand unchanged.
		if (attribute.getTag().equals(AttributeTag.LineJoinStyle)) {
			this.operand = attribute;
		}
	}

	public PclAttribute getOperand() {
		return operand;
	}

	public void setOperand(PclAttribute operand) {
		this.operand = operand;
	}
	
}
