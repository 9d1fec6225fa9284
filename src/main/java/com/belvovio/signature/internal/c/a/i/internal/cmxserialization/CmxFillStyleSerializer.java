/*
 * Writes a CmxFillStyle as a presence flag, its int fill type, then two colors, a gradient, an
 * image fill and a transform matrix, each through the serializer the factory holds for its type.
 * Reading takes the same order into a new CmxFillStyle. Each nested serializer is handed its part
 * unchecked, so a null part depends on that serializer's own handling; the color, gradient and
 * image fill serializers write just a false flag for null.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxserialization;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxFillStyle;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxGradient;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxImageFill;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;

public class CmxFillStyleSerializer implements Serializer {

   @Override
   public final void serialize(Object obj, BinaryWriter writer) {
      writer.writeBoolean(obj != null); // not null flag
      if (obj == null) {
         return;
      }

      CmxFillStyle fillStyle = (CmxFillStyle)obj;
      writer.writeInt(fillStyle.getFillType());

      // One CmxColor serializer is fetched once and used for both colors. color1 must be written
      // before color2, because the reader assigns them by position.
      Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(CmxColor.class));
      serializer.serialize(fillStyle.getColor1(), writer);
      serializer.serialize(fillStyle.getColor2(), writer);
      SerializerFactory.getSerializer(TypeHelper.typeOf(CmxGradient.class)).serialize(fillStyle.getGradient(), writer);
      SerializerFactory.getSerializer(TypeHelper.typeOf(CmxImageFill.class)).serialize(fillStyle.getImageFill(), writer);
      SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix.class)).serialize(fillStyle.getTransform(), writer);
   }

   @Override
   public final Object deserialize(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }

      // Reads go in write order: fill type, color1, color2, gradient, image fill, transform.
      // Swapping any two would misread the stream, for example reading a gradient where a color
      // was written.
      int fillType = reader.readInt();
      Serializer clrSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(CmxColor.class));
      CmxColor color1 = (CmxColor)clrSerializer.deserialize(reader);
      CmxColor color2 = (CmxColor)clrSerializer.deserialize(reader);
      CmxGradient gradient = (CmxGradient)SerializerFactory.getSerializer(TypeHelper.typeOf(CmxGradient.class)).deserialize(reader);
      CmxImageFill imageFill = (CmxImageFill)SerializerFactory.getSerializer(TypeHelper.typeOf(CmxImageFill.class)).deserialize(reader);
      Matrix transform = (Matrix)SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix.class)).deserialize(reader);

      // Each value from the stream is set on a fresh CmxFillStyle, including nulls for parts whose
      // flag was false.
      CmxFillStyle imageFillStyle = new CmxFillStyle();
      imageFillStyle.setFillType(fillType);
      imageFillStyle.setColor1(color1);
      imageFillStyle.setColor2(color2);
      imageFillStyle.setGradient(gradient);
      imageFillStyle.setImageFill(imageFill);
      imageFillStyle.setTransform(transform);
      return imageFillStyle;
   }
}
