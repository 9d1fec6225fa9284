/*
 * Handles a path-paint opcode that has no operands. execute clears the state's segments when the
 * current path has any, then replaces the path with a copy. write emits only the opcode byte 0x80.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclContext;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import java.io.DataOutput;

public class PathPaintOperator extends PclCommand {
	
	public static final int opcode = 0x80;
	
	@Override
	public void execute(PclComposer composer) {
		PclContext context = (PclContext)composer;
		
		// With no current path nothing happens, and clearSegments is skipped when the path's
		// segment list is empty.
		if (context.getState().getPath() != null) {
			if (context.getState().getPath().getSegments().size() != 0) {
				context.getState().clearSegments();
			}
			// replace the current path with a copy of itself
			context.getState().setPath(context.getState().getPath().copy());
		}
	}
	
	@Override
	public String getOpcodeHex() {
		return toHex(opcode);
	}
	
	@Override
	public void write(DataOutput stream) throws java.io.IOException {					
		stream.writeByte(opcode);
	}

	/**
	 * The opcode takes no attributes, so every operand passed in is ignored.
	 */
	@Override
	protected void processOperand(PclAttribute v) {}

}
