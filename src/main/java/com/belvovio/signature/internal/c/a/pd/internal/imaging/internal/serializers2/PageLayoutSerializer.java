/*
 * Writes and reads one page: a presence flag, the layers as a Layer collection, the bound box
 * through the RectangleF2 serializer, then flags, page number, width and height. deserialize reads
 * them in that order and returns a PageLayoutModel built from the layers, setting the other fields
 * afterwards. Because CollectionSerializers writes the layers item by item, each layer's own entry
 * sits inside this page's entry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.CollectionSerializers;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements2.PageLayoutModel;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Layer;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.lists.PageList;

public class PageLayoutSerializer implements Serializer {
    @Override
    public final void serialize(Object obj, DataWriter writer) {
        writer.writeValue(obj != null);
        if (obj == null) {
            return;
        }

        Page2 page = (Page2) obj;
        // The layer list comes before the page's scalar fields in the stream, and deserialize
        // reads it first too.
        CollectionSerializers.writeCollection(Layer.class, page.getLayers(), writer);
        SerializerFactory.getSerializer(TypeHelper.getTypeInfo(RectangleF2.class)).serialize(page.getBoundBox(), writer);
        writer.write(page.getFlags());
        writer.writeValue(page.getPageNumber());
        writer.write(page.getWidth());
        writer.write(page.getHeight());
    }

    @Override
    public final Object deserialize(DataReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        PageList<Layer> layers = CollectionSerializers.readCollection(Layer.class, reader);
        // The bound box is read right after the layers, before flags, to match the write order.
        RectangleF2 boundBox = TypeHelper.castTo(SerializerFactory.getSerializer(TypeHelper.getTypeInfo(RectangleF2.class)).deserialize(reader), RectangleF2.class);
        long flags = reader.readLong();
        int pageNumber = reader.readInt();
        float width = reader.readFloat();
        float height = reader.readFloat();

        // The setters run in a different order from the stream, which is harmless because every
        // value is already held in a local; only the reads above must keep the write order.
        final PageLayoutModel pageLayoutModel = new PageLayoutModel(layers);
        pageLayoutModel.setFlags(flags);
        pageLayoutModel.setPageNumber(pageNumber);
        pageLayoutModel.setWidth(width);
        pageLayoutModel.setHeight(height);
        pageLayoutModel.setBoundBox(boundBox);

        return pageLayoutModel;
    }
}
