/*
 * Carries a single relationship id, read from the r:id attribute. It is written back as an element
 * with that attribute, declaring the r prefix when needed.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class RelationRef extends ElementBase
{
	private String relationId;
	/**
	 * The attribute name is matched as written, including its r: prefix.
	 */
	private final static KeywordTable names = new KeywordTable("r:id");

	public RelationRef(final XmlReader reader)
	{
		super();
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String attrName, String attr_val) {
		            if (RelationRef.names.indexOf(attrName) == 0) {
		                RelationRef.this.relationId = attr_val;
		                return true;
		            }
		            return false;
			}
		});
		this.readElement(reader);
	}

	public RelationRef()
	{
		super();
	}
	
	@Override
	public void writeContent(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		// The r prefix is declared on this element only when the writer has no prefix bound to the
		// relationships namespace yet, so an enclosing declaration is reused rather than repeated.
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
			writer.writePrefixedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		writer.writeAttribute("r:id", this.relationId);
		writer.writeEndElement();
	}

	public final String getRelationId()
	{
		return this.relationId;
	}

	public final void setRelationId(String relationId)
	{
		this.relationId = relationId;
	}
}
