package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Style;
import com.belvovio.signature.internal.c.a.pd.internal.records2.FrameData;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Thumbnail;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

/**
 * Binary serializer for {@link Style} instances.
 */
public class ShapeSerializer2 implements Serializer
{
    /**
     * Writes the specified style instance.
     * A leading flag tells whether the instance is null.
     *
     * @param value the instance to serialize.
     * @param writer the data writer to store instance data.
     */
    @Override
    public final void serialize(Object value, DataWriter writer)
    {
        // The flag comes first so the reader can tell a null style from a stored one before
        // reading any field. A null value writes this single boolean and nothing else.
        writer.writeBoolean(value != null);

        if (value == null)
        {
            return;
        }

        Style surface = (Style) value;
        // The field order from here on is the stream format. deserialize reads the same fields in
        // exactly this order, so any reordering, insertion or removal must be made in both methods
        // or stored data will be misread.
        SerializerFactory.getSerializer(TypeHelper.<FrameData[]>getTypeInfo(FrameData[].class)).serialize(surface.getElements(), writer);
        SerializerFactory.getSerializer(TypeHelper.<Thumbnail>getTypeInfo(Thumbnail.class)).serialize(surface.getConfig(), writer);
        writer.writeFloat(surface.getOpacity());
        writer.writeFloat(surface.getThickness());
        writer.writeFloat(surface.getSpacing());
        // Alignment is the only int among the scalar fields. The others are floats, followed by
        // two trailing booleans.
        writer.writeInt(surface.getAlignment());
        writer.writeFloat(surface.getDashPhase());
        writer.writeFloat(surface.getMiterLimit());
        writer.writeBoolean(surface.isEnabled());
        writer.writeBoolean(surface.isLocked());
    }

    /**
     * Reads a style instance from the specified data reader.
     *
     * @param reader the data reader to read from.
     * @return the style read, or null if a null instance was stored.
     */
    @Override
    public final Object deserialize(DataReader reader)
    {
        // parse object only if it is not null
        if (!reader.readBoolean())
        {
            return null;
        }

        // All fields are read into locals before the style is built. The reads must follow the
        // write order, but the setters below may run in any order.
        FrameData[] elements = TypeHelper.<FrameData[]>cast(SerializerFactory.getSerializer(TypeHelper.<FrameData[]>getTypeInfo(FrameData[].class)).deserialize(reader), FrameData[].class);
        Thumbnail config = (Thumbnail)SerializerFactory.getSerializer(TypeHelper.getTypeInfo(Thumbnail.class)).deserialize(reader);
        float opacity = reader.readFloat();
        float thickness = reader.readFloat();
        float spacing = reader.readFloat();
        int alignment = reader.readInt();
        float dashPhase = reader.readFloat();
        float miterLimit = reader.readFloat();
        boolean enabled = reader.readBoolean();
        boolean locked = reader.readBoolean();
        
        Style surface = new Style();
        
        surface.setElements(elements);
        surface.setConfig(config);
        surface.setOpacity(opacity);
        surface.setThickness(thickness);
        surface.setSpacing(spacing);
        surface.setAlignment(alignment);
        surface.setDashPhase(dashPhase);
        surface.setMiterLimit(miterLimit);
        surface.setEnabled(enabled);
        surface.setLocked(locked);

        return surface;
    }
}
