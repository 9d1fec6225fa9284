/*
 * Takes no operands: processOperand discards every attribute, and writeOperands emits only the
 * command byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.command.Command;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PolygonMode;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Expands to a single polygon mode command with mode 1. */
public class EmptyCommand extends PclCommand {

    public static final int OPCODE = 0x84;

    /**
     * Every attribute is dropped, so nothing read from the input changes what getCommands returns.
     */
    @Override
    protected void processOperand(PclAttribute operand) {
    }

    @Override
    public List<Command> getCommands() {
        // A new list is built on each call, so a caller may modify the returned list without
        // affecting later calls.
        List<Command> commands = new ArrayList<Command>();
        PolygonMode polygonMode = new PolygonMode();
        polygonMode.setMode(1);
        commands.add(polygonMode);
        return commands;
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void writeOperands(DataOutput stream) throws IOException {
        // This byte equals OPCODE, and no operand precedes it.
        stream.writeByte(0x84);
    }
}
