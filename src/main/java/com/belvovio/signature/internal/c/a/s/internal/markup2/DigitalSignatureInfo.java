package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/// 
/// Represents the digital signature information.
/// 
public class DigitalSignatureInfo extends ElementBase
{
	private String format;
	private String value;

        /**
         * Index order matches the switch cases: 0 Format, 1 Value.
         */
        private static final KeywordTable childNames = new KeywordTable(new String[] { "Format", "Value" });
        
	public DigitalSignatureInfo(XmlReader xmlReader)
	{
		readChildren(xmlReader, new ChildHandler() {
				@Override
				public boolean handle(XmlReader child)
				{
					switch (DigitalSignatureInfo.childNames.indexOf(xmlReader.getName()))
					{
						case 0:
							{
								// This starts from the start node's value, then appends each
								// following node's value up to the end element (type 15). Split
								// text is joined, e.g. "ab" then "cd" gives "abcd".
								format = xmlReader.getValue();
						
								// An empty element has no end node, so looping here would read
								// past it.
								if (!xmlReader.isEmptyElement())
								{
									// collect text up to the end element (node type 15)
									while (xmlReader.getNodeType() != 15)
									{
										xmlReader.read();
										format = StringExtensions.concat(format, xmlReader.getValue());
									}
								}

								break;
							}
						
						case 1:
							{
								// This gathers text the same way as Format; the end node's value
								// is appended too.
								value = xmlReader.getValue();

								if (!xmlReader.isEmptyElement())
								{
									while (xmlReader.getNodeType() != 15)
									{
										xmlReader.read();
										value = StringExtensions.concat(value, xmlReader.getValue());
									}
								}

								break;
							}
						
						default:
							return false;
					}

					return true;
				}
			});
	}

	/// 
	/// Initializes a new instance of the <see cref="DigitalSignatureInfo"/> class.
	/// 
	public DigitalSignatureInfo()
	{
	}

	/// 
	/// Writes the element structure.
	/// 
	/// <param name="prefix">The element prefix (the element is always written with "mdssi").</param>
	/// <param name="xmlWriter">The XML writer.</param>
	/// <param name="name">The element name.</param>
	@Override
	public void write(String prefix, XmlWriter xmlWriter, String name)
	{
		// The prefix argument is ignored; the element is always written as mdssi in the
		// digital-signature namespace.
		xmlWriter.writeStartElement("mdssi", name, "http://schemas.openxmlformats.org/package/2006/digital-signature");

		// Format is always written before Value.
		writeTextElement("mdssi", xmlWriter, "Format", format, false);
		writeTextElement("mdssi", xmlWriter, "Value", value, false);

		xmlWriter.writeEndElement();
	}

	/// 
	/// Gets the format.
	/// 
	/// The format.
	public final String getFormat()
	{
		return format;
	}
	
	/// 
	/// Sets the format.
	/// 
	/// The format.
	public final void setFormat(String value)
	{
		format = value;
	}

	/// 
	/// Gets the value of the digital signature.
	/// 
	/// The value.
	public final String getValue()
	{
		return value;
	}
	
	/// 
	/// Sets the value of the digital signature.
	/// 
	/// The value.
	public final void setValue(String value)
	{
		this.value = value;
	}
}
