/*
 * Holds a control reference made of a shape id, a relationship id and an optional name. It reads
 * these from attributes and writes them back, declaring the relationships namespace prefix when it
 * is needed.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Xml.XmlReader;

public class ControlElement3 extends ElementBase {
    private long shapeId;
    private String relId;
    private String name;
    private static final KeywordTable attributeNames = new KeywordTable("shapeId", "r:id", "name");

    /**
     * There is no reset here, so shapeId stays 0 and relId and name stay null when their
     * attributes are missing.
     */
    public ControlElement3(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String value) {
                switch ((attributeNames.indexOf(attributeName))) {
                    case 0:
                        shapeId = ElementBase.parseLong(value);

                        return true;

                    case 1:
                        relId = value;
                        return true;

                    case 2:
                        name = value;
                        return true;

                }
                return false;
            }
        });

        readContent(reader);
    }
    public ControlElement3()
    {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);

        // shapeId and r:id are always written, whereas name is written only when it is non-null.
        writer.writeAttribute("shapeId", LongFormatter.formatLong(shapeId));
        // The r prefix is declared only if the relationships namespace is not already in scope on
        // the writer. It has to be in place before the r:id attribute that uses it.
        if (writer.lookupNamespace("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeNamespaceDeclaration("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        writer.writeAttribute("r:id", relId);

        if (this.name != null)
            writer.writeAttribute("name", this.name);

        writer.writeEndElement();
    }
}
