/*
 * Keeps two attributes (p14:bwMode, r:id) and up to three children (nvContentPartPr, xfrm, extLst)
 * read from the reader, and writes them back under the "p14" prefix. One KeywordTable serves both
 * passes: indexes 0–1 are attribute names and 2–4 are child names. bwMode uses -1 as its not-set
 * marker, and the create methods let a caller add each single child at most once.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ContentPartElement extends ElementBase
{
	/**
	 * Parsed through PatternTypes3. A value of (byte)-1 means absent and suppresses the attribute
	 * on write.
	 */
	private byte bwMode;
	private String relationshipId;
	private NonVisualProperties3 nonVisualProps;
	private Transform2D transform;
	private ColorList2 extensions;
	private final static com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("p14:bwMode", "r:id", "nvContentPartPr", "xfrm", "extLst");

	public ContentPartElement(final XmlReader reader)
	{
		initDefaults();

		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				// A name matching a child entry (index 2–4) returns false here, because only
				// indexes 0 and 1 count as attributes.
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:
						bwMode = PatternTypes3.parse(value);
						return true;
					case 1:
						relationshipId = value;
						return true;
				}
				return false;
			}
		});

		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader element)
			{
				// A later child with the same name replaces the earlier object, since each field
				// holds one child.
				switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
				{
					case 2:
						nonVisualProps = new NonVisualProperties3(reader);
						break;
					case 3:
						transform = new Transform2D(reader);
						break;
					case 4:
						extensions = new ColorList2(reader);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}

	public ContentPartElement()
	{
		initDefaults();
	}

	private void initDefaults()
	{
		bwMode = -1;
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);

		if (bwMode != (byte)-1)
		{
			writer.writeAttribute("p14:bwMode", PatternTypes3.format(bwMode));
		}

		// The r prefix is declared on this element only when the writer has no prefix bound to the
		// relationships namespace yet, so r:id below has a bound prefix.
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
		{
			writer.writeAttributeWithPrefix("xmlns", "r", (String)null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		}
		writer.writeAttribute("r:id", relationshipId);

		// Children are written in the fixed order nvContentPartPr, xfrm, extLst, whatever order
		// they were read in. Absent children are skipped.
		if (nonVisualProps != null)
		{
			nonVisualProps.writeElement("p14", writer, "nvContentPartPr");
		}

		if (transform != null)
		{
			transform.writeTo("p14", writer, "xfrm");
		}

		if (extensions != null)
		{
			extensions.writeTo("p14", writer, "extLst");
		}

		writer.writeEndElement();
	}

	public final NonVisualProperties3 createNonVisualProps()
	{
		// Throws rather than replacing the child, so a child read from XML or created earlier is
		// kept. getNonVisualProps returns this same instance.
		if (nonVisualProps != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <nvContentPartPr> element can be added.");
		}
		nonVisualProps = new NonVisualProperties3();
		return nonVisualProps;
	}

	public final Transform2D createTransform()
	{
		if (transform != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <xfrm> element can be added.");
		}
		transform = new Transform2D();
		return transform;
	}

	public final byte getBwMode()
	{
		return bwMode;
	}

	public final void setBwMode(byte value)
	{
		bwMode = value;
	}

	public final String getRelationshipId()
	{
		return relationshipId;
	}

	public final void setRelationshipId(String value)
	{
		relationshipId = value;
	}

	public final NonVisualProperties3 getNonVisualProps()
	{
		return nonVisualProps;
	}

	public final Transform2D getTransform()
	{
		return transform;
	}
}
