/*
 * Represents an element carrying an r:link relationship id and an optional a:extLst child. One
 * keyword table serves both the attribute pass and the child pass: position 0 is matched against
 * attributes and position 1 against child names. writeTo declares the relationships namespace only
 * when the writer has no prefix bound to it yet.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class LinkReference extends ElementBase {
    // "r:link"
    private String linkId;
    // <a:extLst>?
    private ExtensionList4 extension;

    /**
     * Index 0 is checked only for attributes and index 1 only for children, so an attribute named
     * extLst or a child named r:link falls to default and is rejected.
     */
    private static final KeywordTable linkAttributes = new KeywordTable(
        "r:link",
        "extLst"
    );

    public LinkReference(XmlReader xmlReader) {
        readAttributes(xmlReader, new AttributeHandler() {
            public boolean handle(String a, String v) {
                switch (linkAttributes.indexOf(a)) {
                case 0:
                    linkId = v;
                    return true;
                default:
                    return false;
                }
            }
        });
        // A repeated extLst child replaces the earlier one.
        readElements(xmlReader, new ChildHandler() {
            public boolean handle(XmlReader r) {
                switch (linkAttributes.indexOf(xmlReader.getLocalName())) {
                    case 1:
                        extension = new ExtensionList4(xmlReader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public LinkReference() { }

    @Override
    public void writeTo(
           String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Adds xmlns:r on this element only when lookupPrefix finds no prefix for the
        // relationships namespace, so an existing declaration in scope is not repeated.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeAttributeString("xmlns", 
                    "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

        // Always written, whether or not an id has been set.
        writer.writeAttributeString("r:link", linkId);

        if (extension != null)
            extension.writeTo("a", writer, "extLst");

        writer.writeEndElement();
    }

    public final String getLinkId() {
        return linkId;
    }

    public final void setLinkId(String value) {
        linkId = value;
    }
}
