/*
 * Writes a document's page list and reads it back as a page model. The stream starts with a
 * boolean presence flag; a null input writes only that flag, and a false flag makes deserialize
 * return null without reading more. Otherwise the pages follow as one collection of Page2 items
 * written by CollectionSerializers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.CollectionSerializers;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements2.DocumentPagesModel;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.Document;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.lists.PageList;

public class DocumentPagesSerializer implements Serializer {
    @Override
    public final void serialize(Object obj, DataWriter writer) {
        writer.writeValue(obj != null);
        if (obj == null) {
            return;
        }

        // A non-null input that is not a Document fails this cast after the presence flag is
        // already in the stream.
        Document document = (Document) obj;
        CollectionSerializers.writeCollection(Page2.class, document.getPages(), writer);
    }

    @Override
    public final Object deserialize(DataReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        // Reading yields a DocumentPagesModel built from the page list, not the Document type that
        // serialize accepts.
        PageList<Page2> pages = CollectionSerializers.readCollection(Page2.class, reader);
        return new DocumentPagesModel(pages);
    }
}
