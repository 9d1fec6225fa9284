/*
 * Collects the operands of an arc command that also carries an optional direction, then draws it
 * or writes it back out as bytes. processOperand files attributes by tag. execute turns them into
 * a box, two points and a flag for the composer's graphics, and writeOperands emits all four
 * before the command byte. The direction is the only operand execute can do without.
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

public class ArcWithDirectionCommand extends PclCommand {

    /**
     * Matches the byte written last in writeOperands, and getName also derives from it.
     */
    public static final int OPCODE = 0x91;
    private PclAttribute boundingBox;
    private PclAttribute startPoint;
    private PclAttribute endPoint;
    private PclAttribute arcDirection;

    @Override
    public void execute(PclComposer composer) {

        // The direction is left out of this check, so an arc with no direction still draws.
        if (boundingBox == null || startPoint == null || endPoint == null) {
            return;
        }

        Rectangle2D.Float box = toRectangle(getFloatBox(boundingBox), composer.getGraphics());
        float[] startXY = getFloatXY(startPoint);
        float[] endXY = getFloatXY(endPoint);
        // The flag becomes true only when a direction is present and reads as 0. A direction of 1,
        // or no direction at all, leaves it false.
        boolean unFill = false;
        if (arcDirection != null && getInt(arcDirection) == 0) {
            unFill = true;
        }

        ((RectangleRenderer) composer.getGraphics()).drawArc(box, new Point2D.Float(startXY[0], startXY[1]), new Point2D.Float(endXY[0], endXY[1]), unFill);
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        if (operand.getTag().equals(AttributeTag.BoundingBox)) {
            boundingBox = operand;
        } else if (operand.getTag().equals(AttributeTag.StartPoint)) {
            startPoint = operand;
        } else if (operand.getTag().equals(AttributeTag.EndPoint)) {
            endPoint = operand;
        } else if (operand.getTag().equals(AttributeTag.ArcDirection)) {
          // As with the other tags, a later attribute with the same tag replaces an earlier one,
          // and unmatched tags are dropped.
          arcDirection = operand;
        }
    }

    @Override
    public void writeOperands(DataOutput stream) throws IOException {
        // Written in the fixed order box, start, end, direction, ahead of the command byte.
        writeAttribute(boundingBox, stream);
        writeAttribute(startPoint, stream);
        writeAttribute(endPoint, stream);
        writeAttribute(arcDirection, stream);
        stream.writeByte(0x91);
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

    public PclAttribute getArcDirection() {
        return arcDirection;
    }

    public void setArcDirection(PclAttribute arcDirection) {
        this.arcDirection = arcDirection;
    }
}
