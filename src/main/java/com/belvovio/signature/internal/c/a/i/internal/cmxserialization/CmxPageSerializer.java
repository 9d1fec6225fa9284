/*
 * Serializes a CmxPage to a binary stream and rebuilds it as a CmxPageImpl. After the presence
 * flag, write passes the page's layers, together with the writer, to StreamBackedList.create. It
 * then writes the bound box through the RectangleF serializer, followed by flags, page number,
 * width and height. read gets the layer list from StreamBackedList.open on the same reader before
 * reading the other fields, so the layer data must stay first in the stream for both methods.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxserialization;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.cmx.objectmodel.CmxLayer;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.cmx.objectmodel.CmxPage;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.cmxmodel.CmxPageImpl;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StreamBackedList;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.collections.Generic.IGenericList;

public class CmxPageSerializer implements Serializer {

    @Override
    public final void write(Object obj, BinaryWriter writer) {
        // Null is encoded as a single false flag, and read returns null after consuming only that
        // flag.
        writer.writeBoolean(obj != null);
        if (obj == null)
            return;

        final CmxPage page = (CmxPage) obj;
        StreamBackedList.create(CmxLayer.class, page.getLayers(), writer, null);

        final Serializer boundBoxSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        boundBoxSerializer.write(page.getBoundBox(), writer);
        writer.writeLong(page.getFlags());
        writer.writeInt(page.getPageNumber());
        writer.writeFloat(page.getWidth());
        writer.writeFloat(page.getHeight());
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean())
            return null;

        final IGenericList<CmxLayer> layers = StreamBackedList.open(CmxLayer.class, reader);

        final Serializer boundBoxSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        // The RectangleF serializer's result is converted with TypeHelper.unboxTo rather than cast
        // directly.
        final RectangleF boundBox = TypeHelper.unboxTo(boundBoxSerializer.read(reader), RectangleF.class);
        final long flags = reader.readLong();
        final int pageNumber = reader.readInt();
        final float pageWidth = reader.readFloat();
        final float pageHeight = reader.readFloat();

        // The layer list taken from the stream goes to the constructor as is. The scalar fields
        // and bound box are applied afterwards through setters, and their order need not match the
        // stream order because every value has already been read.
        final CmxPageImpl result = new CmxPageImpl(layers);
        result.setFlags(flags);
        result.setPageNumber(pageNumber);
        result.setWidth(pageWidth);
        result.setHeight(pageHeight);
        result.setBoundBox(boundBox);
        return result;
    }

}
