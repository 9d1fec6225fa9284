/*
 * Writes a CmxImageFill after a presence flag as its raster image array and procedure, both
 * through factory serializers, followed by tile offsets, rcp offset, offset type, pattern size and
 * two boolean flags. Reading takes the same sequence into a new CmxImageFill. The procedure goes
 * to whatever serializer the factory holds for CmxProcedure, so its layout, including any nested
 * elements, comes from that serializer.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxserialization;

import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxProcedure;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxImageFill;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;

public class CmxImageFillSerializer implements Serializer {

    @Override
    public final void serialize(Object obj, BinaryWriter writer) {
        writer.writeBoolean(obj != null); // not null flag
        if (obj == null) {
            return;
        }

        CmxImageFill imageFill = (CmxImageFill)obj;
        // Images and procedure come before the scalar fields, so the reader must consume both in
        // full before it reaches the tile offsets.
        SerializerFactory.getSerializer(TypeHelper.typeOf(CmxRasterImage[].class)).serialize(imageFill.getImages(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(CmxProcedure.class)).serialize(imageFill.getProcedure(), writer);
        // Among these scalars only offsetType is an int; the rest are floats and two booleans, and
        // the reader pairs each with the matching read method.
        writer.writeFloat(imageFill.getTileOffsetX());
        writer.writeFloat(imageFill.getTileOffsetY());
        writer.writeFloat(imageFill.getRcpOffset());
        writer.writeInt(imageFill.getOffsetType());
        writer.writeFloat(imageFill.getPatternWidth());
        writer.writeFloat(imageFill.getPatternHeight());
        writer.writeBoolean(imageFill.isRelative());
        writer.writeBoolean(imageFill.getRotate180());
    }

    @Override
    public final Object deserialize(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        // The image array comes back as Object and is cast to CmxRasterImage[] through
        // TypeHelper.cast, while the procedure is cast directly.
        CmxRasterImage[] images = TypeHelper.cast(SerializerFactory.getSerializer(TypeHelper.typeOf(CmxRasterImage[].class)).deserialize(reader), CmxRasterImage[].class);
        CmxProcedure procedure = (CmxProcedure)SerializerFactory.getSerializer(TypeHelper.typeOf(CmxProcedure.class)).deserialize(reader);
        float tileOffsetX = reader.readFloat();
        float tileOffsetY = reader.readFloat();
        float rcpOffset = reader.readFloat();
        int offsetType = reader.readInt();
        float patternWidth = reader.readFloat();
        float patternHeight = reader.readFloat();
        boolean relative = reader.readBoolean();
        boolean rotate180 = reader.readBoolean();

        // Every value read above is set on a fresh CmxImageFill before it is returned.
        CmxImageFill imageFill = new CmxImageFill();
        imageFill.setImages(images);
        imageFill.setProcedure(procedure);
        imageFill.setTileOffsetX(tileOffsetX);
        imageFill.setTileOffsetY(tileOffsetY);
        imageFill.setRcpOffset(rcpOffset);
        imageFill.setOffsetType(offsetType);
        imageFill.setPatternWidth(patternWidth);
        imageFill.setPatternHeight(patternHeight);
        imageFill.setRelative(relative);
        imageFill.setRotate180(rotate180);
        return imageFill;
    }
}
