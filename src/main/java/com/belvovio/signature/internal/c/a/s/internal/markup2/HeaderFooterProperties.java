package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/// 
/// Holds a <b>&lt;style:header-footer-properties&gt;</b> child element.
/// 
public class HeaderFooterProperties extends ElementBase
{
	private StyleProperties headerFooterProperties;

        private static final KeywordTable childNames = new KeywordTable(new String[] { "header-footer-properties" });

	/// 
	/// Initializes a new instance of the <see cref="HeaderFooterProperties"/> class.
	/// 
	/// <param name="xmlReader">The XML reader.</param>
	public HeaderFooterProperties(XmlReader xmlReader)
	{
		readChildren(xmlReader, new ChildHandler() {
				@Override
				public boolean handle(XmlReader child)
				{
					switch (HeaderFooterProperties.childNames.indexOf(xmlReader.getName()))
					{
						case 0:
							{
								// A repeated child replaces the earlier one; only the last is
								// kept.
								headerFooterProperties = new StyleProperties(xmlReader);

								return true;
							}
						
						default:
							// Unknown children return false so that readChildren handles them.
							return false;
					}

				}
			});
	}

	/// 
	/// Initializes a new instance of the <see cref="HeaderFooterProperties"/> class.
	/// 
	public HeaderFooterProperties()
	{
	}

	/// 
	/// Writes the element structure.
	/// 
	/// <param name="prefix">The element prefix.</param>
	/// <param name="xmlWriter">The XML writer.</param>
	/// <param name="name">The element name.</param>
	@Override
	public void write(String prefix, XmlWriter xmlWriter, String name)
	{
		xmlWriter.writeStartElement(prefix, name, null);

		// The child is optional; without it an empty element is written.
		if (headerFooterProperties != null)
			headerFooterProperties.write("style", xmlWriter, "header-footer-properties");

		xmlWriter.writeEndElement();
	}
}
