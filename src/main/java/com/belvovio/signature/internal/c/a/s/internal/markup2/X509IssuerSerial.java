/*
 * Reads and writes an X.509 issuer-and-serial pair as two string child elements, X509IssuerName
 * and X509SerialNumber. The reader constructor collects each child's text, and writeElement writes
 * both children, in that order, through writeElementValue with an empty prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class X509IssuerSerial extends ElementBase
{
	// <xs:element name="X509IssuerName" type="xs:string" />
	private String issuerName;
	// <xs:element name="X509SerialNumber" type="xs:string" />
	private String serialNumber;

	public X509IssuerSerial(XmlReader reader)
	{
		// Extract child elements
		readChildren(reader, new ElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader child)
			{
				// Indices 0 and 1 match the two names in ATTRIBUTE_NAMES; any other child returns
				// false and is left to readChildren.
				switch (ATTRIBUTE_NAMES.indexOf(reader.getName()))
				{
					case 0:
						issuerName = reader.readString();
						// An empty element keeps the name as first read; otherwise the readString
						// results of later nodes are appended until the reader stands on an end
						// element, so text split over several nodes ends up as one string.
						if (reader.isEmptyElement()) return true;
						// 15 is the end element node type
						while (reader.getNodeType() != 15)
						{
							reader.moveNext();
							issuerName = StringExtensions.concat(issuerName, reader.readString());
						}
						return true;
					case 1:
						serialNumber = reader.readString();
						if (reader.isEmptyElement()) return true;
						// Same gathering as for the issuer name, applied to the serial number.
						while (reader.getNodeType() != 15)
						{
							reader.moveNext();
							serialNumber = StringExtensions.concat(serialNumber, reader.readString());
						}
						return true;
				}
				return false;
			}

		});
	}

	public X509IssuerSerial()
	{
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		// Write the start tag and namespaces
		writer.writeStartElement(prefix, name, null);
		// Write child elements
		writeElementValue("", writer, "X509IssuerName", issuerName, false);
		// Called even when the field is null; what is written then is decided by
		// writeElementValue.
		writeElementValue("", writer, "X509SerialNumber", serialNumber, false);
		// End the element
		writer.writeEndElement();
	}

	public final void setIssuerName(String value)
	{
		issuerName = value;
	}

	public final void setSerialNumber(String value)
	{
		serialNumber = value;
	}

	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
			//
			"X509IssuerName", "X509SerialNumber");
}
