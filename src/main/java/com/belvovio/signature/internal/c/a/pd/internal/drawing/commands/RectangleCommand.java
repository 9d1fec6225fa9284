/*
 * Holds a single bounding box operand, filled by tag in processOperand, and either draws the
 * rectangle with fillRect(box, false) on the composer's graphics or writes the box back out
 * followed by the command byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.RectangleRenderer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.awt.geom.Rectangle2D;
import java.io.DataOutput;
import java.io.IOException;

public class RectangleCommand extends PclCommand {

    public static final int OPCODE = 0xa0;
    private PclAttribute boundingBox;

    @Override
    public void execute(PclComposer composer) {

        // Without a bounding box, the command draws nothing.
        if (boundingBox == null) {
            return;
        }

        // The box is mapped through toRectangle with the current graphics. The false flag is the
        // only difference from the fill command's execute.
        Rectangle2D.Float box = toRectangle(getFloatBox(boundingBox), composer.getGraphics());
        ((RectangleRenderer) composer.getGraphics()).fillRect(box, false);
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // Attributes with other tags are ignored, and a second bounding box replaces the first.
        if (operand.getTag().equals(AttributeTag.BoundingBox)) {
            boundingBox = operand;
        }
    }

    @Override
    public void writeOperands(DataOutput stream) throws IOException {
        writeAttribute(boundingBox, stream);
        stream.writeByte(0xa0);
    }

    public PclAttribute getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(PclAttribute boundingBox) {
        this.boundingBox = boundingBox;
    }
}
