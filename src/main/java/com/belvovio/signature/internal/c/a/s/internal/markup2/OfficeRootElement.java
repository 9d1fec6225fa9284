/*
 * Reads and writes a document root that carries an optional "office:version" attribute and at most
 * one "meta" child, parsed into DocumentProperties. writeXml always uses the office prefix and
 * namespace, whatever prefix is passed in. It declares the ooo and officeooo prefixes every time,
 * and declares the meta, dc, xlink and text prefixes only when the writer has none bound for them
 * yet. addMeta creates the metadata object for documents built in code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class OfficeRootElement extends ElementBase
{

	public OfficeRootElement(final XmlReader reader)
	{
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String key, String value)
			{
				switch (ATTR_NAMES.indexOf(key))
				{
					case 0:
						version = value;
						return true;

					default:
						return false;
				}
			}
		});
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader child)
			{
				// The child name is looked up in the same table as the attribute, where "meta"
				// sits at index 1. A repeated meta child replaces the earlier one.
				switch (ATTR_NAMES.indexOf(reader.getLocalName()))
				{
					case 1:
						meta = new DocumentProperties(reader);
						return true;

					default:
						return false;
				}
			}
		});
	}

	public OfficeRootElement()
	{
	}

	@Override
	public void writeXml(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement("office", elementName, "urn:oasis:names:tc:opendocument:xmlns:office:1.0");
		writer.writeQualifiedAttribute("xmlns", "ooo", null, "http://openoffice.org/2004/office");
		writer.writeQualifiedAttribute("xmlns", "officeooo", null, "http://openoffice.org/2009/office");
		// lookupPrefix returns null when no enclosing scope has bound this namespace. Only then is
		// the declaration added, so an inherited one is not duplicated.
		if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:meta:1.0") == null)
		{
			writer.writeQualifiedAttribute("xmlns", "meta", null, "urn:oasis:names:tc:opendocument:xmlns:meta:1.0");
		}
		if (writer.lookupPrefix("http://purl.org/dc/elements/1.1/") == null)
		{
			writer.writeQualifiedAttribute("xmlns", "dc", null, "http://purl.org/dc/elements/1.1/");
		}
		if (writer.lookupPrefix("http://www.w3.org/1999/xlink") == null)
		{
			writer.writeQualifiedAttribute("xmlns", "xlink", null, "http://www.w3.org/1999/xlink");
		}
		if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
		{
			writer.writeQualifiedAttribute("xmlns", "text", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
		}
		if (version != null)
		{
			writer.writeAttribute("office:version", version);
		}
		if (meta != null)
		{
			this.meta.writeXml("office", writer, "meta");
		}
		writer.writeEndElement();
	}

	private static final KeywordTable ATTR_NAMES = new KeywordTable("office:version", "meta");
	private String version;
	private DocumentProperties meta;

	public final DocumentProperties addMeta()
	{
		if (meta != null)
		{
			// Enforces the one-meta rule, whether meta came from reading or from an earlier
			// addMeta call.
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <meta> element can be added.");
		}
		meta = new DocumentProperties();
		return meta;
	}

	public final DocumentProperties getMeta()
	{
		return meta;
	}
}
