/*
 * Carries a numeric shape id, a relationship id and an optional extension list for one element.
 * The id defaults to 0xFFFFFFFF, which writeContent treats as "not set" and omits. The
 * relationship id is always written, and the relationships namespace is declared first if the
 * writer lacks it. Child elements are matched by local name, and only "extLst" is accepted.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShapeIdElement extends ElementBase
{
	private long id;
	private String relationshipId;
	private ExtensionListNode extList;

	public ShapeIdElement(final XmlReader reader)
	{	
		resetDefaults();
		
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String attrValue)
			{
				switch (attrKeys.indexOf(name))
				{
					case 0:
						id = parseLong(attrValue);
						return true;
					case 1:
						relationshipId = attrValue;
						return true;
				}
				return false;
			}
		});

		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				switch (attrKeys.indexOf(reader.getLocalName()))
				{
					case 2:
						extList = new ExtensionListNode(reader);
						return true;
				}
				return false;
			}
		});
	}

	public ShapeIdElement()
	{
		
		resetDefaults();
	}
	
	private void resetDefaults()
	{
		id = 0xFFFFFFFFL;
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String tag)
	{
		writer.writeStartElement(prefix, tag, null);

		// Only the low 32 bits are compared, so 0xFFFFFFFF and 0x1FFFFFFFF are both omitted, while
		// 0 or 42 are written in unsigned form.
		if ((this.id &0xFFFFFFFFL) != 0xFFFFFFFFL)
			writer.writeAttribute("id", LongFormatter.formatUnsigned(this.id));

		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
			writer.writeNamespace("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

		writer.writeAttribute("r:id", relationshipId);

		if (this.extList != null)
		{
			// The extension list is written under the "p" prefix, whatever prefix was passed in
			// for this element.
			this.extList.writeContent("p", writer, "extLst");
		}

		writer.writeEndElement();
	}

	private static final KeywordTable attrKeys = new KeywordTable(
		"id",
		"r:id",
		"extLst");

	/**
	 * Anything other than an ExtensionListNode or null fails the cast with a ClassCastException.
	 */
	public final void setExtList(CopyableElement setExtList)
	{
		this.extList = (ExtensionListNode) setExtList;
	}

	/**
	 Gets the id.
	*/
	public final long getId()
	{
		return id;
	}

	/**
	 Sets the id.
	*/
	public final void setId(long setId)
	{
		id = setId;
	}

	/**
	 Gets the relationshipId.
	*/
	public final String getRelationshipId()
	{
		return relationshipId;
	}

	/**
	 Sets the relationshipId.
	*/
	public final void setRelationshipId(String setRelationshipId)
	{
		relationshipId = setRelationshipId;
	}

	/**
	 Gets the extList.
	*/
	public final CopyableElement getExtList()
	{
		return extList;
	}
}
