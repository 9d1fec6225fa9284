/*
 * Stores the NumberOfScanLines attribute of the command with opcode 185 and writes it back
 * followed by the opcode byte. getCommands returns null, so the count produces no PDF operators.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclops;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pdfoperators.PdfOperator;

import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

public class ScanLinesCount extends PclCommand {

    public static final int OPCODE = 185;

    private PclAttribute numberOfScanLines;

    @Override
    public List<PdfOperator> getCommands() {
        // Callers receive null, not an empty list, and must check for it before iterating.
        return null;
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput writer) throws IOException {
        writeAttribute(numberOfScanLines, writer);

        // The opcode byte 0xB9, which is 185 like OPCODE, goes after the attribute.
        writer.writeByte(0xB9);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // Only the NumberOfScanLines tag is kept. A repeat replaces the earlier value, and other
        // tags are ignored.
        if (operand.getTag().equals(AttributeTag.NumberOfScanLines)) {
            numberOfScanLines = operand;
        }
    }

    public PclAttribute getNumberOfScanLines() {
        return numberOfScanLines;
    }
    public void setNumberOfScanLines(PclAttribute numberOfScanLines) {
        this.numberOfScanLines = numberOfScanLines;
    }
}
