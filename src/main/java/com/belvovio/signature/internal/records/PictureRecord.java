/*
 * Writes a CffEncodingTable in a fixed order: header, style, flags, a zero int, position, file
 * name, a false bit, display flags, offset, then the handle entries.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.data.drawing.entities.CffEncodingTable;
import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;

public class PictureRecord extends FloatFormatter {
    public PictureRecord(BitBuffer bitBuffer, CffEncodingTable pictureTag, Document2 document) {
        super(bitBuffer, pictureTag, document);
    }

    @Override
    public void write() {
        this.writeHeader();
        this.writeText(encodingTable.getStyle());
        this.writeInt(encodingTable.getEncodingFlags());
        // Reactors are enabled before the remaining fields are written.
        this.getReactors().setEnabled(true);
        this.writeInt(0);
        Point2D2 point2D = new Point2D2();
        // Position X and Y are packed into a fresh point for writePointCoords.
        point2D.setX(encodingTable.getPositionX());
        point2D.setY(encodingTable.getPositionY());
        this.writePointCoords(point2D);
        this.writeText(encodingTable.getFileName());
        this.writeBit(false);
        this.writeByte((byte) encodingTable.getDisplayFlags());
        point2D = new Point2D2();
        // A null offset coordinate is written as 0.0.
        point2D.setX(NullCoalescer.<Double>coalesce(encodingTable.getOffsetX(), 0.0));
        point2D.setY(NullCoalescer.<Double>coalesce(encodingTable.getOffsetY(), 0.0));
        this.writePointCoords(point2D);
        // Entities end the record, preceded by advance in the override below.
        this.writeEntities();
    }

    @Override
    public void writeText(String s) {
        this.writeStringTo(s);
    }

    @Override
    protected void writeEntities() {
        this.advance();
        super.writeEntities();
    }
}
