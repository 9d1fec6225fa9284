package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * This element specifies image properties linked through an external
 * relationship by an r:link attribute.
 *
 */
public class LinkedImage extends XmlElementBase {
    private String link;
    private ExtensionList4 extensionList;

    /**
     * Index 0 is an attribute name and index 1 a child element name. Each handler below accepts
     * only its own index, so an extLst attribute or an r:link child is not taken.
     */
    private static final KeywordTable attributeIndex = new KeywordTable(
            "r:link",
            "extLst");

    /**
     * Initializes a new instance of the {@link LinkedImage} class
     * from the <see cref="XmlReader" />.
     *
     * @param reader
     *            the reader.
     */
    public LinkedImage(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeIndex.lookup(name)) {
                    case 0:
                        link = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                switch (attributeIndex.lookup(reader.getLocalName())) {
                    case 1:
                        extensionList = new ExtensionList4(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Initializes a new instance of the {@link LinkedImage} class.
     */
    public LinkedImage() {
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
        // The r prefix is declared before r:link is written so that it is bound. The declaration
        // is left out when an ancestor already bound it.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            writer.writeNamespaceAttribute("xmlns", "r", null,
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }

        // Unlike extLst, r:link has no null check and is written even when link was never set.
        writer.writeAttribute("r:link", this.link);

        if (this.extensionList != null) {
            // The extension list always gets the a prefix, regardless of this element's prefix.
            this.extensionList.writeXml("a", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Gets or sets the {@link this#link} property.
     *
     * @return the value.
     */
    public final String getLink() {
        return this.link;
    }

    public final void setLink(String value) {
        this.link = value;
    }

}
