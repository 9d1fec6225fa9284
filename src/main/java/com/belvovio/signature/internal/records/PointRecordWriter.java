/*
 * Fills the lead-field hook of the inherited basic writer for a text entity, using a fixed field
 * order: a zero double, the start and relative-scale points as float pairs, the extrusion,
 * thickness, two angles, height, scale, default text and three int fields.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.drawing.objects.dwg.entities.text.TextEntity;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;

public class PointRecordWriter extends BasicRecordWriter {

    public PointRecordWriter(BitBuffer buffer, TextEntity textEntity, Document2 document) {
        super(buffer, textEntity, document);
    }

    @Override
    protected void writeLeadFields() {
        writeDouble(0.0);

        // Only X and Y of these points are written, each as a float.
        writeFloat(entity.getTextStartPoint().getX());
        writeFloat(entity.getTextStartPoint().getY());
        writeFloat(entity.getRelativeScalePoint().getX());
        writeFloat(entity.getRelativeScalePoint().getY());

        writePoint3DCoords(entity.getExtrusionDirection());

        writeDouble(entity.getThickness());
        // The entity holds these angles in degrees and they are written in radians, e.g. 90
        // becomes about 1.5708.
        writeDouble(MathUtil.degreesToRadians(entity.getObliqueAngle()));
        writeDouble(MathUtil.degreesToRadians(entity.getTextRotation()));
        writeDouble(entity.getTextHeight());
        writeDouble(entity.getRelativeScale());
        // Text goes through writeText, so a subclass override changes how the default text is
        // encoded.
        writeText(entity.getDefaultText());
        writeInt(entity.getTextFlags());
        writeInt(entity.getTextJustH());
        writeInt(entity.getTextJustV());
    }
}
