package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * This element represents a reference given by ref, name, sheet and
 * relationship id attributes.
 *
 */
public class SheetReference extends XmlElementBase {
    private String ref;
    private String name;
    private String sheet;
    private String relationId;

    /**
     * Table order fixes the case numbers in the handler below.
     */
    private static final KeywordTable attributeIndex = new KeywordTable(
            "ref",
            "name",
            "sheet",
            "r:id");

    /**
     * Initializes a new instance of the {@link SheetReference} class
     * from the <see cref="XmlReader" />.
     *
     * @param reader
     *            the reader.
     */
    public SheetReference(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeIndex.lookup(name)) {
                    case 0:
                        ref = value;
                        return true;
                    case 1:
                        // Qualified because the handler's name parameter hides the field.
                        SheetReference.this.name = value;
                        return true;
                    case 2:
                        sheet = value;
                        return true;
                    case 3:
                        relationId = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader);
    }

    /**
     * Initializes a new instance of the {@link SheetReference} class.
     */
    public SheetReference() {
    }

    /**
     * Writes the xml.
     *
     * @param prefix
     *            the prefix.
     * @param writer
     *            the writer.
     * @param elementName
     *            the name.
     */
    @Override
    public void writeXml(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        // Every attribute is optional and is left out when null.
        if (this.ref != null) {
            writer.writeAttribute("ref", this.ref);
        }

        if (this.name != null) {
            writer.writeAttribute("name", this.name);
        }

        if (this.sheet != null) {
            writer.writeAttribute("sheet", this.sheet);
        }

        if (this.relationId != null) {
            // The r namespace is declared only when r:id is actually written, and only if no
            // ancestor already bound it.
            if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
                writer.writeNamespaceAttribute("xmlns", "r", null,
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            }
            writer.writeAttribute("r:id", this.relationId);
        }

        writer.writeEndElement();
    }

}
