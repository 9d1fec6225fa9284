/*
 * Path segment holding one point. render sets the layout path's length from the series layout of
 * that point, writeXml emits the point inside an a:moveTo element, and deepCopy gives a copy that
 * owns its own point.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;

final class MoveToSegment implements Copyable, Cloneable {
    MoveToSegment() {
    }

    MoveToSegment(ValuePair3 moveToPoint) {
        this.moveToPoint = moveToPoint;
    }

    public final Copyable deepCopy() {
        MoveToSegment copy;
        copy = (MoveToSegment) this.memberwiseClone();
        // Without this, the clone would share the point object with the original; a null point
        // stays null in the copy.
        if (this.moveToPoint != null) {
            copy.moveToPoint = this.moveToPoint.copy();
        }
        return copy;
    }

    public final void render(PlaneLayout layoutPath, GraphicsPath2 path) {
        layoutPath.setLength(layoutPath.getSeriesLayout(moveToPoint));
    }

    public final void writeXml(WordprocessingXmlWriter writer) {
        writer.writeStartElement("a:moveTo");
        MoveToSegment r = this;
        // The point is written between the start and end tags, so it becomes the element's
        // content.
        writer.writePoint(r.moveToPoint);
        writer.writeEndElement("a:moveTo");
    }

    // ----------------------------------------------------------------------
    private ValuePair3 moveToPoint;

    final void setPoint(ValuePair3 value) {
        moveToPoint = value;
    }

    // ----------------------------------------------------------------------
    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            // this should not happen since we implement Cloneable
            throw new IllegalStateException(e);
        }
    }
}
