/*
 * Sets the fill rule in the renderer's state from a FillMode operand, choosing between the
 * even-odd and winding labels; write emits the operand and then the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.hpgl.Label;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.io.DataOutput;
import java.io.IOException;

@SuppressWarnings("unused")
public class SetFillMode extends PclCommand {

    public static final int OPCODE = 0x6E;

    private PclAttribute fillMode;

    @Override
    public void execute(PclComposer composer) {
        PclRenderer renderer = (PclRenderer) composer;
        // If no FillMode operand arrived, the current fill rule is kept.
        if (fillMode != null) {
            // 1 selects even-odd filling, any other value winding
            if (getInt(fillMode) == 1) {
                renderer.getState().setFillMode(Label.evenodd);
            } else {
                // This branch is reached for every value but 1, so 0, 2 or a negative number all
                // select winding.
                renderer.getState().setFillMode(Label.winding);
            }
        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        writeAttribute(fillMode, output);

        output.writeByte(OPCODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // Operands with other tags are ignored, and a second FillMode replaces the first.
        if (operand.getTag().equals(AttributeTag.FillMode)) {
            fillMode = operand;
        }
    }

    public PclAttribute getFillMode() {
        return fillMode;
    }

    public void setFillMode(PclAttribute fillMode) {
        this.fillMode = fillMode;
    }
}
