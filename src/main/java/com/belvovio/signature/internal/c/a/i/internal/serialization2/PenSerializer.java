/*
 * Serializes a Pen field by field into a binary stream and rebuilds it. Nested custom caps, the
 * transform matrix and float arrays are handled by serializers looked up from SerializerFactory.
 * The brush goes through TypeDispatcher against the Brush base type. The stream carries no field
 * names, so read must consume fields in exactly the order write emits them, and adding or
 * reordering a field means changing both methods together.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization2;

import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.c.a.i.CustomLineCap;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.TypeDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class PenSerializer implements Serializer {

  @Override
  public final void write(Object anObject, BinaryWriter writer) {
    // The leading flag lets read return null for a null pen without touching any later field.
    writer.write(anObject != null);
    if (anObject == null) {
      return;
    }

    Pen pen = (Pen) anObject;

    writer.writeFloat(pen.getWidth());
    // read takes back the caps, line join, alignment, pen type and dash style each with readInt32,
    // so these values must keep that width.
    writer.write(pen.getStartCap());
    writer.write(pen.getEndCap());
    writer.write(pen.getDashCap());
    writer.write(pen.getLineJoin());

    Serializer customLineCapSerializer = SerializerFactory.getSerializer(
        TypeHelper.typeOf(CustomLineCap.class));
    // Start cap is written before end cap, and read relies on this order.
    customLineCapSerializer.write(pen.getCustomStartCap(), writer);
    customLineCapSerializer.write(pen.getCustomEndCap(), writer);

    writer.writeFloat(pen.getMiterLimit());
    writer.write(pen.getAlignment());

    // A matrix serializer result of null is allowed; read then keeps the new pen's own transform.
    SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix.class))
        .write(pen.getTransform(), writer);

    // The pen type is written only to keep the layout; read skips it.
    writer.write(pen.getPenType());

    // TypeDispatcher is given Brush as the declared type, and read passes the same type to get the
    // concrete brush back.
    TypeDispatcher.write(pen.getBrush(), TypeHelper.typeOf(Brush.class), writer);

    writer.write(pen.getDashStyle());
    writer.writeFloat(pen.getDashOffset());

    // One float-array serializer writes the dash pattern, then the compound array, in the order
    // read expects.
    Serializer floatArraySerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class));
    floatArraySerializer.write(pen.getDashPattern(), writer);
    floatArraySerializer.write(pen.getCompoundArray(), writer);
  }

  @Override
  public final Object read(BinaryReader reader) {
    if (!reader.readBoolean()) {
      return null;
    }

    final float width = reader.readFloat();
    final int startCap = reader.readInt32();
    final int endCap = reader.readInt32();
    final int dashCap = reader.readInt32();
    final int lineJoin = reader.readInt32();

    Serializer customLineCapSerializer = SerializerFactory.getSerializer(
        TypeHelper.typeOf(CustomLineCap.class));
    final CustomLineCap customStartCap = (CustomLineCap) customLineCapSerializer.read(reader);
    final CustomLineCap customEndCap = (CustomLineCap) customLineCapSerializer.read(reader);

    final float miterLimit = reader.readFloat();
    final int alignment = reader.readInt32();
    final Matrix transform = (Matrix) SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix.class))
        .read(reader);
    // the stored pen type is skipped, it is not restored
    reader.readInt32();
    final Brush brush = (Brush) TypeDispatcher.read(TypeHelper.typeOf(Brush.class), reader);
    final int dashStyle = reader.readInt32();
    final float dashOffset = reader.readFloat();

    Serializer floatArraySerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class));
    final float[] dashPattern = TypeHelper.castArray(floatArraySerializer.read(reader), float[].class);
    final float[] compoundArray = TypeHelper.castArray(floatArraySerializer.read(reader), float[].class);

    // The pen is built from brush and width first, then every other stored setting is applied
    // through setters.
    Pen pen = new Pen(brush, width);
    pen.setStartCap(startCap);
    pen.setEndCap(endCap);
    pen.setDashCap(dashCap);
    pen.setLineJoin(lineJoin);
    pen.setCustomStartCap(customStartCap);
    pen.setCustomEndCap(customEndCap);
    pen.setMiterLimit(miterLimit);
    pen.setAlignment(alignment);
    pen.setDashStyle(dashStyle);
    pen.setDashOffset(dashOffset);
    // The compound array is passed as read, even when null, unlike the transform and dash pattern
    // below.
    pen.setCompoundArray(compoundArray);

    // Transform and dash pattern are applied only when non-null, leaving the new pen's defaults
    // otherwise.
    if (transform != null) {
      pen.setTransform(transform);
    }

    if (dashPattern != null) {
      pen.setDashPattern(dashPattern);
    }

    return pen;
  }
}
