/*
 * Reads and writes an element that wraps a single run properties child named "rPr" and has no
 * attributes of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

@SuppressWarnings("UnusedDeclaration")
public class RunPropertiesElement extends XmlElementBase {
    /**
     * Run properties
     */
    private RunProperties runProperties;

    /**
     * Position 0 is the only case that the child handler accepts; any other child returns false.
     */
    private static final KeywordTable attributeKeys = new KeywordTable("rPr");

    //region RunPropertiesElement()

    public RunPropertiesElement(XmlReader reader) {
        // An empty RunProperties is set first, so the field is never null even when the XML has no
        // rPr child; a parsed one replaces it.
        this.runProperties = new RunProperties();
        parseElement(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                switch (attributeKeys.indexOf(reader.getLocalName())) {
                    // Run properties
                    case 0:
                        runProperties = new RunProperties(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
    //endregion

    //region RunPropertiesElement()

    public RunPropertiesElement() {
        this.runProperties = new RunProperties();
    }
    //endregion


    //region writeTo(String, XmlWriter, String)

    /**
     * Serializes this element to XML content
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // The child is always written, with prefix "w", even when it holds only default
        // properties.
        this.runProperties.writeTo("w", writer, "rPr");

        writer.writeEndElement();
    }
    //endregion
}
