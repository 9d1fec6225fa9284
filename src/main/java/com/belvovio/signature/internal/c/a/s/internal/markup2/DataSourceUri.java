package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Schema Reference
 */
public class DataSourceUri extends ElementBase {

    private String uri;

    /**
     * Creates an instance of this class and initializes it from Xml reader.
     *
     * @param reader Xml reader to read element attributes and child elements.
     */
    public DataSourceUri(final XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (attributeNames.lookup(name)) {
                    case 0:
                        uri = value;
                        return true;
                }
                return false;
            }

        });

        // Only the ds:uri attribute is modelled; child content is skipped.
        skipChildren(reader);
    }

    /**
     * constructor
     */
    public DataSourceUri() {
    }

    /**
     * Write attributes and elements to XML writer object.
     *
     * @param prefix    Namespace prefix.
     * @param writer    XML writer where to write tags.
     * @param localName Tag name without namespace prefix.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // The uri is written unconditionally, even when the no-argument constructor left it unset.
        writer.writeAttribute("ds:uri", uri);
        writer.writeEndElement();
    }

    /**
     * Gets uri
     */
    public final String getUri() {
        return uri;
    }

    /**
     * Sets uri
     */
    public final void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * ds:uri must stay at index 0 to match the case in the constructor.
     */
    private static final KeywordTable attributeNames =
            new KeywordTable(new String[]{
                    "ds:uri",
            });
}
