/*
 * Reads a fixed run of integer and float fields plus two points into a GeometryRecord. The first
 * integer, stored as X, then serves as the flag word that EffectsReader uses to read the optional
 * trailing parts.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.GeometryRecord;

class FontReader2 {
    public static GeometryRecord readFont(BinaryReader reader) {
        GeometryRecord result = new GeometryRecord();

        result.setX(reader.readInt32());
        result.setY(reader.readInt32());
        result.setAngle(reader.readSingle());
        result.setWidth(reader.readInt32());
        result.setHeight(reader.readInt32());
        result.setCount(reader.readInt32());

        result.setScaleX(reader.readSingle());
        result.setScaleY(reader.readSingle());
        result.setStartPoint(PointReader2.readPoint(reader).copy());
        result.setEndPoint(PointReader2.readPoint(reader).copy());

        // X must already be set because EffectsReader takes its flags from it. For example, an X
        // of 2 reads only the line cap attributes.
        result.setStyle((new EffectsReader(result.getX())).readEffects(reader));
        return result;
    }
}
