/*
 * Holds an element with three optional string attributes, namespaceUri, name and url, and writes
 * them back as they were read. It keeps no child elements.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NamespaceReference extends XmlElementBase {
    private String namespaceUri;
    private String name;
    private String url;
    /**
     * Each index maps to one field in the attribute handler; unmatched attribute names return
     * false.
     */
    private static final KeywordTable ATTR_KEYS = new KeywordTable("namespaceUri", "name", "url");

    public NamespaceReference(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String attrName, String attrValue) {
                switch (ATTR_KEYS.indexOf(attrName)) {
                    case 0: {
                        namespaceUri = attrValue;
                        return true;                    }
                    case 1: {
                        name = attrValue;
                        return true;                    }
                    case 2: {
                        url = attrValue;
                        return true;                    }
                }
                return false;
            }
        });
        // No child handler is installed; skipToEnd is called instead of readChildren, so any
        // content inside the element is not kept.
        skipToEnd(reader);
    }

    public NamespaceReference() {
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String) null);
        {
            // Attributes left null, as after the no-argument constructor or when absent from the
            // input, are omitted, so output carries only the attributes that were set.
            if (namespaceUri != null) {
                writer.writeAttribute("namespaceUri", namespaceUri);
            }
            if (name != null) {
                writer.writeAttribute("name", name);
            }
            if (url != null) {
                writer.writeAttribute("url", url);
            }
        }
        writer.writeEndElement();
    }
}
