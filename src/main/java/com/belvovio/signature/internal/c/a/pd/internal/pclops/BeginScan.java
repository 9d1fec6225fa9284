/*
 * Models the operand-free command with opcode 182. It writes only its opcode byte, and getCommands
 * prints a console line and returns null rather than any PDF operators.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclops;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pdfoperators.PdfOperator;

import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

public class BeginScan extends PclCommand {

    public static final int OPCODE = 182;

    @Override
    protected void processOperand(PclAttribute operand) {
        // no operands
    }

    @Override
    public List<PdfOperator> getCommands() {
        System.out.println("BeginScanCommand is executed");
        return null;
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput writer) throws IOException {
        // 0xB6 is 182, the value of OPCODE, but it is written as a literal, so changing the
        // constant alone would not change this byte.
        writer.writeByte(0xB6);
    }
}
