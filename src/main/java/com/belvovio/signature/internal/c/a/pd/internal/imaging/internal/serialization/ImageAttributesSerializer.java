/*
 * Maps RenderOptions to a fixed layout: three singles, an enabled flag as an int, three ints, two
 * singles, one more int, then two ImageHeaderBlock values. Read and write walk the fields in the
 * same order so the offsets line up.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.RenderOptions;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class ImageAttributesSerializer {
    private ImageAttributesSerializer() {
    }

    public static RenderOptions read(DataReader reader) {
        RenderOptions obj = new RenderOptions();

        obj.setScaleX(reader.readSingle());
        obj.setScaleY(reader.readSingle());
        obj.setSkew(reader.readSingle());
        // Any positive int counts as enabled, while zero or negative counts as disabled; write
        // emits 1 or 0.
        obj.setEnabled(reader.readInt() > 0);
        obj.setFillAlpha(reader.readInt());
        obj.setStrokeAlpha(reader.readInt());
        obj.setBlendMode(reader.readInt());
        obj.setFlatness(reader.readSingle());
        obj.setSmoothness(reader.readSingle());
        // This int is read only to advance past it; its value is not stored.
        reader.readInt();

        obj.setStartColor(ImageHeaderBlock.read(reader));
        obj.setEndColor(ImageHeaderBlock.read(reader));

        return obj;
    }

    public static void write(RenderOptions obj, DataWriter writer) {
        writer.writeSingle(obj.getScaleX());
        writer.writeSingle(obj.getScaleY());
        writer.writeSingle(obj.getSkew());
        writer.writeInt(obj.isEnabled() ? 1 : 0);
        writer.writeInt(obj.getFillAlpha());
        writer.writeInt(obj.getStrokeAlpha());
        writer.writeInt(obj.getBlendMode());
        writer.writeSingle(obj.getFlatness());
        writer.writeSingle(obj.getSmoothness());
        // The slot dropped on read is filled from getFillAlpha, so whatever value stood there when
        // read is not carried over.
        writer.writeInt(obj.getFillAlpha());

        ImageHeaderBlock.write(obj.getStartColor(), writer);
        ImageHeaderBlock.write(obj.getEndColor(), writer);
    }
}
