/*
 * Reads a ShapeStyle: two floats stored as angle and skew, then one shape whose layout depends on
 * isVisible(). The shape is collected into a RectangleF2 and passed on as the record's matrix, and
 * the record then replaces container[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.QuadReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RectangleReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.imaging.RectangleF2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records7.ShapeStyle;

/**
 * Reads a {@link ShapeStyle} record.
 */
public class StreamObjectReader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] container, Stream2 stream) {
        ShapeStyle record = new ShapeStyle(container[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setAngle(reader.readSingle());
        record.setSkew(reader.readSingle());
        // Both branches copy into this one RectangleF2, so the quad and rectangle cases end up in
        // the same type. A copy of it, not the instance itself, is given to copyMatrixTo.
        RectangleF2 defaultMatrix = new RectangleF2();
        if (record.isVisible()) {
            QuadReader.readQuad(reader).copyTo(defaultMatrix);
        } else {
            RectangleReader.readRectangle(reader).copyTo(defaultMatrix);
        }
        record.copyMatrixTo(defaultMatrix.copy());
        container[0] = record;
        return true;
    }
}
