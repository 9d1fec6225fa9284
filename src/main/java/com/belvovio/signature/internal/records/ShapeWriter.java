/*
 * Fills BaseStyleWriter's writeHeader2 slot for an AttributeDefinition with alignment, size, angle
 * and text fields in a fixed order. Moving any call shifts every later field.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.text.AttributeDefinition;

public class ShapeWriter extends BaseStyleWriter {
    public ShapeWriter(BitBuffer bitBuffer1, AttributeDefinition
            attributeDefinition1, Document2 document2)
    {
        super(bitBuffer1, attributeDefinition1, document2);
    }

    @Override
    protected void writeHeader2()
    {
        // A constant 0 double comes first, then only the X and Y of each alignment point.
        writeDouble(0);
        writeFloat(sourceElement.getFirstAlignment().getX());
        writeFloat(sourceElement.getFirstAlignment().getY());
        writeFloat(sourceElement.getSecondAlignment().getX());
        writeFloat(sourceElement.getSecondAlignment().getY());

        // A newly constructed Point3D is written here, not a value taken from the element.
        writePoint3D(new Point3D());

        writeDouble(sourceElement.getThickness());
        // The oblique and rotation angles pass through MathUtil.toRadians before they are written.
        writeDouble(MathUtil.toRadians(sourceElement.getObliqueAngle()));
        writeDouble(MathUtil.toRadians(sourceElement.getRotationAngle()));
        writeDouble(sourceElement.getTextHeight());
        writeDouble(sourceElement.getScaleX());
        writeText(sourceElement.getDefaultString());
        writeShort(sourceElement.getGenerationFlag());
        writeShort(sourceElement.getHorizontalAlignment());
        writeShort(sourceElement.getVerticalJustification());
    }
}
