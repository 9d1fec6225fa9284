/*
 * Reads and writes an element that points at a package relationship through a numeric id, an r:id
 * and an optional extLst child. The id starts at 0xFFFFFFFF, which marks it unset, so only a
 * parsed or set id is written. Writing also declares the relationships namespace under the r
 * prefix when the writer has no prefix bound to it yet, so the r:id attribute that follows
 * resolves.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class RelationshipElement extends ElementBase
{
    private long id;
    private String relationshipId;
    private ExtensionListNode extLst;

    /**
     * Indexes 0 and 1 are attribute names and 2 is a child local name, so an attribute named
     * extLst or a child named id is not consumed.
     */
    private static final KeywordTable attributes = new KeywordTable(
    	    "id",
    	"r:id", "extLst"
    );

    public RelationshipElement(XmlReader reader)
    {
        resetId();
        readAttributes(reader, (name, value) ->
        {
        	int idx = attributes.indexOf(name);
        	switch (idx) {
				case 0:
					id = parseLong(value);
					return true;
				case 1:
		            relationshipId = value;
		            return true;
				default:
					break;
			}
            return false;
        });

        readChildren(reader, reader1 -> {
        	int idx = attributes.indexOf(reader.getLocalName());
        	switch (idx) {
				case 2:
		            extLst = new ExtensionListNode(reader);
		            return true;
				default:
					break;
			}
            return false;
        });
    }

    public RelationshipElement()
    {
        resetId();
    }

    private void resetId()
    {
    	id = 0xFFFFFFFFL;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);

        // Only the low 32 bits are compared. For example, id 7 is written as "7", while
        // 0xFFFFFFFF, or any value whose low 32 bits are all ones, is left out.
        if ((id & 0xFFFFFFFFL) != 0xFFFFFFFFL)
            writer.writeAttributeString("id", LongFormatter.format(id));

        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writePrefixedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

        writer.writeAttributeString("r:id", relationshipId);

        if (extLst != null)
            extLst.writeElement("p", writer, "extLst");

        writer.writeEndElement();
    }

    public final void setExtLst(ExtensionBase value)
    {
        // The argument is cast to ExtensionListNode, so passing another ExtensionBase subtype
        // throws ClassCastException.
        extLst = (ExtensionListNode) value;
    }

	public final long getId()
    {
        return id;
    }

    public final void setId(long value)
    {
        id = value;
    }

    public final String getRelationshipId()
    {
        return relationshipId;
    }

    public final void setRelationshipId(String value)
    {
        relationshipId = value;
    }

    public final ExtensionBase getExtLst()
    {
        return extLst;
    }
}
