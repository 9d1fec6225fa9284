/*
 * Represents opcode 0x85, which takes no operands. processOperand ignores everything, and write
 * emits only the opcode byte. getCommands expands the opcode into one PolygonMode command set to
 * mode 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PolygonMode;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.common.PrinterCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PolygonModeCommand extends PclCommand {
	public static final int CODE = 0x85;

	@Override
	protected void processOperand(PclAttribute attr) {
		/* nothing to process */
	}

	@Override
	public List<PrinterCommand> getCommands() {
		List<PrinterCommand> commands = new ArrayList<PrinterCommand>();

		// A new list and a new command are built on each call, so the returned list belongs to the
		// caller.
		PolygonMode pm = new PolygonMode();
		pm.setMode(0);
		commands.add(pm);

		return commands;
	}

	@Override
	public String getName() {
		return toHex(CODE);
	}

	@Override
	public void write(DataOutput writer) throws IOException {
		writer.writeByte(0x85);
	}
}
