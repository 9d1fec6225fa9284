/*
 * Writes every text-style value unconditionally, with no flag byte, in the writeValues slot of
 * AbstractStyleWriter.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.TextStyleRecord;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class PlainStyleWriter extends AbstractStyleWriter {

    public PlainStyleWriter(BitBuffer stream, TextStyleRecord style,
            Document2 container) {
        super(stream, style, container);
    }

	@Override
    protected void writeValues() {
        // A zero double comes before the values. The insertion and alignment points go out as
        // separate X and Y floats, while the extrusion is written as a 3D point.
        writeDouble(0);
        writeFloat(style.getInsertionPoint().getX());
        writeFloat(style.getInsertionPoint().getY());
        writeFloat(style.getAlignmentPoint().getX());
        writeFloat(style.getAlignmentPoint().getY());
        writePoint3D(style.getExtrusion());
        writeDouble(style.getThickness());
        // Both angles pass through MathUtil.toRadians before they are written. Thickness, height
        // and scale are written as stored.
        writeDouble(MathUtil.toRadians(style.getObliqueAngle()));
        writeDouble(MathUtil.toRadians(style.getTextRotation()));
        writeDouble(style.getTextHeight());
        writeDouble(style.getScaleX());
        writeText(style.getDefaultValue());
        writeInt(style.getGenerationFlag());
        writeInt(style.getHorizontalJustification());
        writeInt(style.getVerticalJustification());
    }

}
