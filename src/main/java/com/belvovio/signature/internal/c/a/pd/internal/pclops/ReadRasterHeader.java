/*
 * Models the command with opcode 178, which takes no operands, writes only its opcode byte, and
 * translates into a single PDF image-data operator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclops;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PdfImageDataOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pdfoperators.PdfOperator;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadRasterHeader extends PclCommand {

    public static final int OPCODE = 178;

    @Override
    protected void processOperand(PclAttribute operand) {
        //not used for this command
    }

    @Override
    public List<PdfOperator> getCommands() {
        // Each call builds a fresh list holding one new PdfImageDataOperator, so callers may
        // modify the returned list.
        List<PdfOperator> commands = new ArrayList<PdfOperator>();
        commands.add(new PdfImageDataOperator());
        return commands;
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput writer) throws IOException {
        // 0xB2 is 178, the OPCODE value, written as a literal.
        writer.writeByte(0xB2);
    }

}
