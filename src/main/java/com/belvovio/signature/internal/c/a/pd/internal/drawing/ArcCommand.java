/*
 * Collects the bounding box, start point and end point operands of an arc operator. It then either
 * draws the arc through the composer's renderer or writes the operator back out. processOperand
 * fills the three fields as operands are read, so it has to run before execute or write can see
 * them. execute draws nothing unless all three are set, while write emits the stored attributes
 * followed by the operator byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.RectangleRenderer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.Pcl6Command;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Draws an arc inside the bounding box, from the start point to the end point.
 */
public class ArcCommand extends Pcl6Command {
    /**
     * Operator byte that write emits after the attributes and that getName renders as hex.
     */
    public static final int CODE = 0x9e;

    /**
     * Set by processOperand or by the setter; if this or either point is null, execute does
     * nothing.
     */
    private PclAttribute boundingBox;
    private PclAttribute startPoint;
    private PclAttribute endPoint;

    public ArcCommand() {
    }

    @Override
    public void execute(PclComposer composer) {
        if (boundingBox != null && startPoint != null && endPoint != null) {
            // The box is mapped through toRectangle with the composer's renderer before drawing,
            // while the two points are passed as read. The renderer must be a RectangleRenderer,
            // or the cast below throws ClassCastException.
            Rectangle2D.Float box = toRectangle(getFloatBox(boundingBox), composer.getRenderer());
            float[] start = getFloatXY(startPoint);
            float[] end = getFloatXY(endPoint);

            ((RectangleRenderer) composer.getRenderer()).drawArc(box, new Point2D.Float(start[0], start[1]),
                    new Point2D.Float(end[0], end[1]), false);
        }
    }

    @Override
    public String getName() {
        return toHex(CODE);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        // The attributes go out in box, start, end order ahead of the operator byte, so reordering
        // these calls changes the written stream.
        this.writeAttribute(boundingBox, output);
        this.writeAttribute(startPoint, output);
        this.writeAttribute(endPoint, output);

        output.writeByte(CODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // A repeated tag replaces the earlier operand, and any tag other than these three is
        // ignored.
        if (operand.getTag().equals(AttributeTag.BoundingBox)) {
            boundingBox = operand;
        } else if (operand.getTag().equals(AttributeTag.StartPoint)) {
            startPoint = operand;
        } else if (operand.getTag().equals(AttributeTag.EndPoint)) {
            endPoint = operand;
        }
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
