/*
 * Moves the renderer's current point to the coordinates carried by a Point operand; write emits
 * that operand followed by the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.CurrentPointState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.io.DataOutput;
import java.io.IOException;

@SuppressWarnings("unused")
public class SetCurrentPoint extends PclCommand {

    public static final int OPCODE = 0x6B;

    private PclAttribute point;

    @Override
    public void execute(PclComposer composer) {
        PclRenderer renderer = (PclRenderer) composer;
        CurrentPointState state = (CurrentPointState) composer.getGraphicsState();
        // With no Point operand the command leaves the current position unchanged.
        if (point != null) {
            // The operand is read as a float pair, X at index 0 and Y at index 1, and each axis is
            // set separately with the same true flag.
            float[] values = getFloatXY(point);
            renderer.setCurrentX(values[0], true);
            renderer.setCurrentY(values[1], true);
        }

    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        writeAttribute(point, output);

        output.writeByte(OPCODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // Only the Point tag is kept; any other operand is ignored, and a later Point replaces an
        // earlier one.
        if (operand.getTag().equals(AttributeTag.Point)) {
            point = operand;
        }

    }

    public PclAttribute getPoint() {
        return point;
    }

    public void setPoint(PclAttribute point) {
        this.point = point;
    }
}
