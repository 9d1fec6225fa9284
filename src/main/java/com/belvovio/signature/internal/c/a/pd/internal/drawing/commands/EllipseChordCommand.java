/*
 * Collects a bounding box and an ellipse dimension pair, then draws them through the composer's
 * graphics with drawRoundRect or writes them back out ahead of the command byte. processOperand
 * fills the two fields by tag. It differs from the ellipse arc command only in its command byte
 * and in passing true as the final drawRoundRect argument.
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

public class EllipseChordCommand extends PclCommand {

    /**
     * Kept in step with the byte that writeOperands writes last, and getName is derived from it.
     */
    public static final int OPCODE = 0xa3;
    private PclAttribute boundingBox;
    private PclAttribute ellipseDimension;

    @Override
    public void execute(PclComposer composer) {

        // Returns without drawing unless both the box and the dimension pair have been supplied.
        if (boundingBox == null || ellipseDimension == null) {
            return;
        }

        Rectangle2D.Float box = toRectangle(getFloatBox(boundingBox), composer.getGraphics());
        // Index 0 and index 1 of the pair become the first and second values after the box in
        // drawRoundRect.
        float[] ellipseXY = getFloatXY(ellipseDimension);
        ((RectangleRenderer) composer.getGraphics()).drawRoundRect(box, ellipseXY[0], ellipseXY[1], true);
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        if (operand.getTag().equals(AttributeTag.BoundingBox)) {
            boundingBox = operand;
        } else if (operand.getTag().equals(AttributeTag.EllipseDimension)) {
            ellipseDimension = operand;
        }
    }

    @Override
    public void writeOperands(DataOutput stream) throws IOException {
        // The box comes before the dimension pair, and both precede the command byte.
        writeAttribute(boundingBox, stream);
        writeAttribute(ellipseDimension, stream);
        stream.writeByte(0xa3);
    }

    public PclAttribute getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(PclAttribute boundingBox) {
        this.boundingBox = boundingBox;
    }

    public PclAttribute getEllipseDimension() {
        return ellipseDimension;
    }

    public void setEllipseDimension(PclAttribute ellipseDimension) {
        this.ellipseDimension = ellipseDimension;
    }
}
