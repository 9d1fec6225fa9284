/*
 * Stores one relationship id taken from an r:id attribute and writes it back as an element
 * carrying that attribute. Before writing r:id, it declares the r prefix for the relationships
 * namespace only when the writer has no prefix in scope for it, so nested references do not repeat
 * the declaration. Child content of the element being read is skipped.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ChartReference2 extends XmlElementBase
{
    private String relationshipId;
    /**
     * Index 0 is the only recognised name, and the handler returns false for every other
     * attribute.
     */
    private static final KeywordTable attributeNames = new KeywordTable("r:id");

    public ChartReference2(XmlReader reader)
    {
        readAttributes(reader, new XmlElementBase.AttributeHandler()
            {
                @Override
                public boolean onAttribute(String prefix, String value)
                {
                    switch (ChartReference2.attributeNames.indexOf(prefix))
                    {
                        case 0:
                        {
                            relationshipId = value;
                            return true;
                        }
                        default:
                        {
                            return false;
                        }
                    }
                }
            }
        );

        skipChildren(reader);
    }

    /**
     * relationshipId stays null until setRelationshipId is called.
     */
    public ChartReference2()
    {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // The declaration goes after the start element and before r:id, so the prefixed attribute
        // name can resolve when it is written.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writePrefixedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        writer.writeAttribute("r:id", this.relationshipId);
        writer.writeEndElement();
    }

    public final String getRelationshipId()
    {
        return this.relationshipId;
    }

    public final void setRelationshipId(String value)
    {
        this.relationshipId = value;
    }
}
