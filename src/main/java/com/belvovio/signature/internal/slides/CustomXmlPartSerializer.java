/*
 * Reads and writes the datastore item properties of a custom XML part, using the reader and writer
 * that PresentationPartLoader provides. loadFrom scans for datastoreItem elements and copies each
 * one's item id and schema reference URIs into the part. saveTo builds one such element from the
 * part's item id and namespace schemas. Each method opens its stream before working and closes it
 * afterwards, and both cast the part to CustomXmlPart.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataSourceUri;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataStoreItem;
import com.belvovio.signature.internal.c.a.s.internal.packaging.IRelationshipPart;

class CustomXmlPartSerializer extends PresentationPartLoader {
    final void loadFrom(ICustomXmlPart cxml) {
        openReader();
        while (getReader().read()) {
            // node type 1 is an element
            if (getReader().getNodeType() == 1 &&
                    "datastoreItem".equals(getReader().getLocalName())) {
                // A new list is made for each element, so if several datastoreItem elements
                // appear, the part ends up with the id and URIs of the last one.
                List<String> uris = new List<String>();

                DataStoreItem dataStoreItem = new DataStoreItem(getReader());

                if (dataStoreItem.getSchemaRefs() != null && dataStoreItem.getSchemaRefs().getItems() != null) {
                    DataSourceUri[] schemaRefs = dataStoreItem.getSchemaRefs().getItems();
                    for (DataSourceUri item : schemaRefs) {
                        uris.addItem(item.getUri());
                    }
                }

                ((CustomXmlPart) cxml).assignItemId(dataStoreItem.getItemId().getValue());
                ((CustomXmlPart) cxml).setNamespaceSchemas(uris.toArray(new String[0]));
            }
        }
        closeReader();
    }

    final void saveTo(ICustomXmlPart cxml) {
        openWriter();

        DataStoreItem doc = new DataStoreItem();
        doc.setItemId(((CustomXmlPart) cxml).getItemIdHolder().getValue());

        // Creates the schema reference list if it is absent, so the URIs below have somewhere to
        // go.
        if (doc.getSchemaRefs() == null) {
            doc.createSchemaRefs();
        }

        for (String uri : cxml.getNamespaceSchemas()) {
            doc.getSchemaRefs().getItemList().add(uri);
        }

        // The element name is the one loadFrom searches for, so saved output can be read back by
        // it.
        doc.write(null, getWriter(), "datastoreItem");
        closeWriter();
    }

    public CustomXmlPartSerializer(IRelationshipPart part, PresentationContext4 c) {
        super(part, c);
    }

    public CustomXmlPartSerializer(IRelationshipPart part, ExportContext c) {
        super(part, c);
    }
}
