/*
 * Sets the line width in the renderer's state from a PenWidth operand read as a number; write
 * emits that operand followed by the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.io.DataOutput;
import java.io.IOException;

@SuppressWarnings("unused")
public class SetPenWidth extends PclCommand {

    public static final int OPCODE = 0x7A;

    private PclAttribute penWidth;

    @Override
    public void execute(PclComposer composer) {
        // Without a PenWidth operand the current line width stays as it is; otherwise the value is
        // stored as read.
        if (penWidth != null) {
            float width = getNumber(penWidth);
            ((PclRenderer) composer).getState().setLineWidth(width);
        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        writeAttribute(penWidth, output);

        output.writeByte(OPCODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // Any operand whose tag is not PenWidth is ignored, and a later PenWidth replaces an
        // earlier one.
        if (operand.getTag().equals(AttributeTag.PenWidth)) {
            penWidth = operand;
        }
    }

    public PclAttribute getPenWidth() {
        return penWidth;
    }

    public void setPenWidth(PclAttribute penWidth) {
        this.penWidth = penWidth;
    }
}
