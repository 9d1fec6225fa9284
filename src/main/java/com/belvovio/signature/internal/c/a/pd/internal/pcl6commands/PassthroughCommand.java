/*
 * A PCL6 command with no operands. When it is expanded, it places itself after a leading content
 * operator, a drawing command and a trailing content operator. When it is executed, it finishes
 * the composer session. It serializes as one opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl6commands;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.commands.Command;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.LeadingContentOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.TrailingContentOperator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.DrawingCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.ComposerSession;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PassthroughCommand extends PclCommand {
    public static final int OPCODE = 0xBF;
    
    /**
     * Operands are ignored, but processOperands still pops every one off the list.
     */
    @Override
    protected void processOperand(PclAttribute operand) {
    }

    @Override
    public List<Command> getCommands() {
      List<Command> commands = new ArrayList<>();
      
      commands.add(new LeadingContentOperator());
      commands.add(new DrawingCommand());
      commands.add(new TrailingContentOperator());
      // Added last, after the drawing command and the two content operators that bracket it.
      commands.add(this);
      
      return commands;
    }
    
    /**
     * The composer must be a ComposerSession, or the cast throws ClassCastException; finish is
     * called on every execution.
     */
    @Override
    public void execute(PclComposer composer) {
      System.out.println("Passthrough command is executed!!!");
      ((ComposerSession)composer).finish();
    }
    
    @Override
    public String getOperatorName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        // Writes the same value as OPCODE, which getOperatorName renders as "bf" through toHex.
        out.writeByte(0xBF);
    }

}
