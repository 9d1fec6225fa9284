/*
 * Collects the operands of one arc command from parsed attributes, then either draws the arc or
 * writes the command back out as bytes. processOperand files each attribute by its tag, execute
 * hands the box and two points to the composer's graphics, and writeOperands emits them before the
 * command byte. The fields may also be filled through the setters instead.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.RectangleRenderer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.DataOutput;
import java.io.IOException;

public class ArcToCommand extends PclCommand {

    /**
     * getName derives its text from this value, and writeOperands ends with the same byte, so both
     * must change together.
     */
    public static final int OPCODE = 0x9f;
    private PclAttribute boundingBox;
    private PclAttribute startPoint;
    private PclAttribute endPoint;

    @Override
    public void execute(PclComposer composer) {
        // Unless all three operands are present, nothing is drawn and no error is raised.
        if (boundingBox == null || startPoint == null || endPoint == null) {
            return;
        }

        Rectangle2D.Float box = toRectangle(getFloatBox(boundingBox), composer.getGraphics());
        // Each point attribute unpacks to x at index 0 and y at index 1.
        float[] startXY = getFloatXY(startPoint);
        float[] endXY = getFloatXY(endPoint);

        ((RectangleRenderer) composer.getGraphics()).drawArcTo(box, new Point2D.Float(startXY[0], startXY[1]), new Point2D.Float(endXY[0], endXY[1]), true);
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // A repeated tag overwrites the earlier attribute, and unknown tags are ignored.
        if (operand.getTag().equals(AttributeTag.BoundingBox)) {
            boundingBox = operand;
        } else if (operand.getTag().equals(AttributeTag.StartPoint)) {
            startPoint = operand;
        } else if (operand.getTag().equals(AttributeTag.EndPoint)) {
            endPoint = operand;
        }
    }

    @Override
    public void writeOperands(DataOutput stream) throws IOException {
        writeAttribute(boundingBox, stream);
        writeAttribute(startPoint, stream);
        writeAttribute(endPoint, stream);
        stream.writeByte(0x9f);
    }

    public PclAttribute getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(PclAttribute boundingBox) {
        this.boundingBox = boundingBox;
    }

    public PclAttribute getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(PclAttribute startPoint) {
        this.startPoint = startPoint;
    }

    public PclAttribute getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(PclAttribute endPoint) {
        this.endPoint = endPoint;
    }
}
