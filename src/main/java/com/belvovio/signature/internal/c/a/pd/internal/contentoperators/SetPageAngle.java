/*
 * Rotates the page by adding the PageAngle operand to the rotation already held in the page
 * transform, then marks the renderer dirty; write emits the operand and then the opcode byte.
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
public class SetPageAngle extends PclCommand {

    public static final int OPCODE = 0x76;

    private PclAttribute pageAngle;

    @Override
    public void execute(PclComposer composer) {
        PclRenderer renderer = (PclRenderer) composer;
        if (pageAngle != null) {
            int angle = getInt(pageAngle);
            // Rotation accumulates rather than being replaced: a current 90 plus an angle of 90
            // stores 180, and no wrap is applied, so 270 plus 180 stores 450.
            int rotation = renderer.getState().getPageTransform().getRotation() + angle;
            renderer.getState().getPageTransform().setRotation(rotation);

            // The renderer is marked dirty only after the transform has been changed; without a
            // PageAngle operand nothing is marked.
            renderer.markDirty(true);
        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        writeAttribute(pageAngle, output);

        output.writeByte(OPCODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // Only the PageAngle tag is stored, and a repeat replaces the earlier value.
        if (operand.getTag().equals(AttributeTag.PageAngle)) {
            pageAngle = operand;
        }
    }

    public PclAttribute getPageAngle() {
        return pageAngle;
    }

    public void setPageAngle(PclAttribute pageAngle) {
        this.pageAngle = pageAngle;
    }
}
