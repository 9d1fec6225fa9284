/*
 * Writes and reads an appearance: a presence flag, an order value, fill and stroke, geometry,
 * style and clip effect. Each nested value goes through the serializer that SerializerFactory
 * returns for its type. deserialize reads the same fields in the same order and sets them on a new
 * Appearance, so adding or moving a field means changing both methods together.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Appearance;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Geometry;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.ModelValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Style;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;

public class FieldSerializer implements Serializer {
    @Override
    public final void serialize(Object obj, DataWriter writer) {
        writer.writeValue(obj != null);
        if (obj == null) {
            return;
        }

        Appearance settings = (Appearance) obj;
        writer.writeValue(settings.getOrder());
        // One ModelValue serializer is fetched and used twice. Fill must come before stroke,
        // because the two share a type and nothing in the stream marks which is which.
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.getTypeInfo(ModelValue.class));
        serializer.serialize(settings.getFill(), writer);
        serializer.serialize(settings.getStroke(), writer);
        SerializerFactory.getSerializer(TypeHelper.getTypeInfo(Geometry.class)).serialize(settings.getGeometry(), writer);
        SerializerFactory.getSerializer(TypeHelper.getTypeInfo(Style.class)).serialize(settings.getStyle(), writer);
        // The effect is written through the ClipPath serializer, so the appearance's effect must
        // be something that serializer accepts.
        SerializerFactory.getSerializer(TypeHelper.getTypeInfo(ClipPath.class)).serialize(settings.getEffect(), writer);
    }

    @Override
    public final Object deserialize(DataReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        // Reads mirror the writes one for one; the int order comes first, ahead of every nested
        // value.
        int order = reader.readInt();
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.getTypeInfo(ModelValue.class));
        ModelValue fill = (ModelValue) serializer.deserialize(reader);
        ModelValue stroke = (ModelValue) serializer.deserialize(reader);
        Geometry geometry = (Geometry) SerializerFactory.getSerializer(TypeHelper.getTypeInfo(Geometry.class)).deserialize(reader);
        Style style = (Style) SerializerFactory.getSerializer(TypeHelper.getTypeInfo(Style.class)).deserialize(reader);
        ClipPath effect = (ClipPath) SerializerFactory.getSerializer(TypeHelper.getTypeInfo(ClipPath.class)).deserialize(reader);

        // Setters run only after every read has finished, so a failure partway through returns no
        // partly filled Appearance.
        final Appearance appearance = new Appearance();
        appearance.setOrder(order);
        appearance.setFill(fill);
        appearance.setStroke(stroke);
        appearance.setGeometry(geometry);
        appearance.setStyle(style);
        appearance.setEffect(effect);

        return appearance;
    }
}
