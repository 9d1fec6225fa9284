/*
 * Writes a CmxDocument as a presence flag followed by its pages list handed to StreamBackedList.
 * Reading turns that back into a CmxDocumentImpl built over the opened page list.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxserialization;

import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxDocument;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxPage;
import com.belvovio.signature.internal.c.a.i.internal.cmximpl.CmxDocumentImpl;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StreamBackedList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;

public class CmxDocumentSerializer implements Serializer {

    @Override
    public final void serialize(Object obj, BinaryWriter writer) {
        // A null document writes just a false flag and reads back as null, with no page list after
        // it.
        writer.writeBoolean(obj != null); // not null flag
        if (obj == null) {
            return;
        }

        CmxDocument document = (CmxDocument)obj;

        // write pages
        StreamBackedList.create(CmxPage.class, document.getPages(), writer, null);
    }

    @Override
    public final Object deserialize(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        // read pages
        IGenericList<CmxPage> pages = StreamBackedList.open(CmxPage.class, reader);

        // The document is built directly over the list returned by open, with CmxPage as the
        // element type on both sides.
        return new CmxDocumentImpl(pages);
    }
}
