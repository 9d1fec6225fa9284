/*
 * Schema node that names its target type with a fixed class-name string. It applies itself by
 * handing the same object and context to each child node in list order, and it keeps the
 * ReaderSettingsInit it was built for.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.c.a.b.internal.values.SchemaNode;
import com.belvovio.signature.internal.c.a.b.internal.values.SerializationContext;

class XmlReaderSettingsSerializer extends SchemaNode {
    final ReaderSettingsInit owner;

    XmlReaderSettingsSerializer(ReaderSettingsInit owner) {
        super();

        this.owner = owner;
    }

    @Override
    public String getTypeName() {
        return "com.belvovio.signature.internal.c.a.b.internal.ms.System.Xml.XmlReaderSettings";
    }

    @Override
    public void apply(Object obj, SerializationContext context) {
        for (SchemaNode child : children)
            child.apply(obj, context);
    }
}
